/*
 * Fills a ListView with 30 generated strings, each a fixed text followed by its index 0–29. An
 * ArrayAdapter binds each string into the item layout's title TextView.
 */
package com.aldaza.baomu.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import java.util.ArrayList;
import java.util.List;

public class MyListFragment extends Fragment {
	private ListView listview;
	View view;
	private List<String> data=new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view=View.inflate(getActivity(), R.layout.fragment_list_view, null);
		listview=(ListView)view.findViewById(R.id.listview);
		// data is a field that outlives the view. Without this clear, a recreated view would show
		// 60 items, then 90.
		data.clear();
		for(int i=0;i<30;i++){
			data.add("感谢党,感谢政府,感谢...."+"___----````"+i);
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), R.layout.fragment_list_view_item, R.id.title,data);
		listview.setAdapter(adapter);
		return view;
	}
}
