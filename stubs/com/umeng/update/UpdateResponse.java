// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse): only the field
// the app reads.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate = false;
}
