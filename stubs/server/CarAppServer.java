package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替代服务器：app 的 car_app_server/... 接口（INVENTORY §3），在普通 JVM 中运行。
 * 数据放在内存里，启动时读 stubs/server/seed.json（相对工作目录）。
 * 请求体为明文 JSON 或 AES/CBC/PKCS5Padding 加密后的 Base64（用 app 各调用方的 key/iv 依次尝试）。
 * 发出的短信验证码以 "sms <phone> <code>" 写入 Logger "CarAppServer"。
 */
public class CarAppServer {
	static final Logger LOG = Logger.getLogger("CarAppServer");
	static final String ROOT = "/car_app_server/";
	static final long MIN = 60 * 1000L;
	// app 调用方传给 AES.Encrypt 的 key/iv
	static final String[][] KEYS = { { "YOUR_AES_KEY", "YOUR_AES_IV" }, { "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER" },
			{ "AES_KEY_16_CHARS", "AES_IV_16_CHARS_" }, { "PLACEHOLDER_KEY0", "PLACEHOLDER_IV00" },
			{ "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY" } };

	// 需要 token 的接口
	static final List<String> TOKEN_CALLS = Arrays.asList("mgt/auto_login.do", "mgt/change_pwd.do", "mgt/insurance_query.do",
			"mgt/insurance_agent.do", "mgt/insurance_query_detail.do", "mgt/agent_query_detail.do", "mgt/bidding.do",
			"mgt/query_myorders.do", "mgt/bank_card.do", "mgt/records.do", "mgt/draw.do", "uploadImg.do", "submitComplain.do");

	private final HttpServer http;
	private final int port;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>(); // phone → 账户
	private final Map<String, String> tokens = new HashMap<String, String>(); // token → phone
	private final Map<String, String> codes = new HashMap<String, String>(); // phone → 最后发出的验证码
	private final Map<String, JsonObject> requests = new LinkedHashMap<String, JsonObject>(); // 车险(kind 1)与代办(kind 2)
	private final List<JsonObject> bids = new ArrayList<JsonObject>(); // 报价或不报价
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<JsonObject> records = new ArrayList<JsonObject>();
	private final List<JsonObject> complaints = new ArrayList<JsonObject>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int nextId = 6000;

	private CarAppServer(int port) throws IOException {
		loadSeed(JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		this.port = http.getAddress().getPort();
	}

	public static CarAppServer start(int port) {
		try {
			CarAppServer s = new CarAppServer(port);
			LOG.info("CarAppServer " + s.base());
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + port + ROOT;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
	}

	/** 种子数据：age_min/left_min/start_in_min 是相对启动时刻的分钟数 */
	private void loadSeed(JsonObject seed) {
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("accounts"))
			accounts.put(str(e.getAsJsonObject(), "phone"), e.getAsJsonObject());
		for (int kind = 1; kind <= 2; kind++) {
			for (JsonElement e : seed.getAsJsonArray(kind == 1 ? "insurance" : "agents")) {
				JsonObject r = e.getAsJsonObject();
				r.addProperty("kind", kind);
				r.addProperty("create_time", now - ago(r));
				r.addProperty("deadline", now + (long) num(r, "left_min", 0) * MIN);
				r.remove("left_min");
				if (kind == 2)
					r.addProperty("start_time", now + (long) num(r, "start_in_min", 0) * MIN);
				r.remove("start_in_min");
				requests.put(str(r, "id"), r);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("bids")) {
			JsonObject b = e.getAsJsonObject();
			b.addProperty("time", now - ago(b));
			bids.add(b);
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			o.addProperty("time", now - ago(o));
			orders.add(o);
		}
		for (JsonElement e : seed.getAsJsonArray("records")) {
			JsonObject r = e.getAsJsonObject();
			r.addProperty("create_time", String.valueOf(now - ago(r)));
			records.add(r);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pictures").entrySet())
			pictures.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
	}

	private static long ago(JsonObject o) {
		long m = (long) num(o, "age_min", 0);
		o.remove("age_min");
		return m * MIN;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			String call = path.startsWith(ROOT) ? path.substring(ROOT.length()) : null;
			if ("img.do".equals(call)) {
				image(ex);
				return;
			}
			JsonObject out = null;
			if (call != null && "POST".equals(ex.getRequestMethod())) {
				JsonObject in = parse(new String(body, StandardCharsets.UTF_8).trim());
				synchronized (this) {
					out = in == null ? fail("0011", "参数解密失败") : dispatch(call, in);
				}
			}
			if (out == null) {
				LOG.info(ex.getRequestMethod() + " " + path + " 404");
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			LOG.info(call + " " + str(out, "result_code") + " " + str(out, "m"));
			send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			LOG.log(Level.WARNING, "error", e);
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		}
	}

	/** GET img.do?i=<id>：图片字节 */
	private void image(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getQuery();
		String id = q != null && q.startsWith("i=") ? q.substring(2) : "";
		byte[] data;
		synchronized (this) {
			data = pictures.get(id);
		}
		LOG.info("img.do " + id + (data == null ? " 404" : ""));
		if (data == null)
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, data.length > 1 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
	}

	/** 明文 JSON，或用各 key/iv 试解密；都不成则 null */
	static JsonObject parse(String body) {
		try {
			if (body.isEmpty())
				return new JsonObject();
			if (body.startsWith("{"))
				return JsonParser.parseString(body).getAsJsonObject();
			byte[] raw = Base64.getMimeDecoder().decode(body);
			for (String[] k : KEYS) {
				try {
					Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
					c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes16(k[0]), "AES"), new IvParameterSpec(bytes16(k[1])));
					String plain = new String(c.doFinal(raw), StandardCharsets.UTF_8).trim();
					if (plain.startsWith("{"))
						return JsonParser.parseString(plain).getAsJsonObject();
				} catch (Exception e) {
					// 换下一组 key/iv
				}
			}
		} catch (Exception e) {
			// 无法解析
		}
		return null;
	}

	static byte[] bytes16(String s) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
	}

	// ---------------------------------------------------------------- 接口

	private JsonObject dispatch(String call, JsonObject in) {
		switch (call) {
		case "mgt/sms.do":
			return sms(in);
		case "mgt/check_code.do":
			return codeOk(str(in, "phone"), str(in, "code")) ? ok("验证成功") : fail("0009", "验证码错误");
		case "mgt/register.do":
			return register(in);
		case "mgt/forget.do":
			return forget(in);
		case "mgt/login.do":
			return login(in);
		case "check_order.do":
			String oid = str(in, "order_id");
			return requests.containsKey(oid) || find(orders, "id", oid) != null ? ok("订单存在") : fail("0018", "订单不存在");
		}
		if (!TOKEN_CALLS.contains(call))
			return null;
		String token = str(in, "token");
		if (token.isEmpty())
			return fail("0004", "非法令牌！");
		String phone = tokens.get(token);
		if (phone == null || !accounts.containsKey(phone))
			return fail("0005", "登录已失效，请重新登录");
		JsonObject a = accounts.get(phone);
		switch (call) {
		case "mgt/auto_login.do":
			return user(a, token);
		case "mgt/change_pwd.do":
			if (!str(a, "passwd").equals(str(in, "old_passwd")))
				return fail("0003", "原密码错误！");
			if (str(in, "new_passwd").length() < 6)
				return fail("0001", "密码不能少于6位");
			a.addProperty("passwd", str(in, "new_passwd"));
			tokens.values().removeIf(phone::equals); // 改了密码就要重新登录
			return ok("密码修改成功");
		case "mgt/insurance_query.do":
			return list(1, phone, in);
		case "mgt/insurance_agent.do":
			return list(2, phone, in);
		case "mgt/insurance_query_detail.do":
			return detail(1, phone, in);
		case "mgt/agent_query_detail.do":
			return detail(2, phone, in);
		case "mgt/bidding.do":
			return bidding(phone, in);
		case "mgt/query_myorders.do":
			return myOrders(phone, in);
		case "mgt/bank_card.do":
			if (str(in, "bank_no").isEmpty() || str(in, "bank_type").isEmpty())
				return fail("0012", "请填写银行卡信息");
			JsonObject card = new JsonObject();
			card.addProperty("type", str(in, "bank_type"));
			card.addProperty("card_no", str(in, "bank_no"));
			a.add("bank_card", card);
			return ok("银行卡已保存");
		case "mgt/records.do":
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject r : records)
				if (phone.equals(str(r, "keeper_id")))
					mine.add(r);
			return page(mine, in);
		case "mgt/draw.do":
			return draw(a, in);
		case "uploadImg.do":
			return uploadImg(a, in);
		case "submitComplain.do":
			if (str(in, "content").isEmpty())
				return fail("0012", "请填写投诉内容");
			JsonObject c = in.deepCopy();
			c.remove("token");
			c.addProperty("phone", phone);
			c.addProperty("time", System.currentTimeMillis());
			complaints.add(c);
			return ok("投诉已提交");
		}
		return null;
	}

	private JsonObject sms(JsonObject in) {
		String phone = str(in, "phone");
		if (phone.isEmpty())
			return fail("0012", "请输入手机号码");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		LOG.info("sms " + phone + " " + code);
		return ok("验证码已发送");
	}

	private boolean codeOk(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	private JsonObject register(JsonObject in) {
		String phone = str(in, "phone");
		if (!codeOk(phone, str(in, "code")))
			return fail("0009", "验证码错误");
		if (accounts.containsKey(phone))
			return fail("0002", "手机号码已被注册！");
		if (str(in, "passwd").length() < 6)
			return fail("0001", "密码不能少于6位");
		JsonObject a = new JsonObject();
		a.addProperty("phone", phone);
		a.addProperty("passwd", str(in, "passwd"));
		a.addProperty("name", str(in, "name"));
		a.addProperty("company_name", str(in, "company_name"));
		a.addProperty("type", (int) num(in, "type", 2));
		a.addProperty("recommend_phone", str(in, "recommend_phone"));
		a.addProperty("score", 100);
		a.addProperty("finish_order", 0);
		a.addProperty("balance", 0);
		if (!str(in, "bank_no").isEmpty()) {
			JsonObject card = new JsonObject();
			card.addProperty("type", str(in, "bank_type"));
			card.addProperty("card_no", str(in, "bank_no"));
			a.add("bank_card", card);
		}
		JsonObject imgs = new JsonObject();
		for (int i = 1; i <= 3; i++) {
			String content = str(in, "card_img" + i);
			if (!content.isEmpty()) {
				String id = picture(content);
				if (id == null)
					return fail("0006", "图片格式错误");
				imgs.addProperty("card_img" + i, id);
			}
		}
		a.add("imgs", imgs);
		accounts.put(phone, a);
		codes.remove(phone);
		return ok("注册成功");
	}

	private JsonObject forget(JsonObject in) {
		String phone = str(in, "phone");
		JsonObject a = accounts.get(phone);
		if (a == null)
			return fail("0010", "该手机号未注册");
		String code = in.has("sms_code") ? str(in, "sms_code") : str(in, "code");
		if (!codeOk(phone, code))
			return fail("0009", "验证码错误");
		if (str(in, "passwd").length() < 6)
			return fail("0001", "密码不能少于6位");
		a.addProperty("passwd", str(in, "passwd"));
		codes.remove(phone);
		return ok("密码已重置");
	}

	private JsonObject login(JsonObject in) {
		JsonObject a = accounts.get(str(in, "phone"));
		if (a == null)
			return fail("0010", "该手机号未注册");
		if (!str(a, "passwd").equals(str(in, "passwd")))
			return fail("0003", "密码错误！");
		byte[] t = new byte[16];
		random.nextBytes(t);
		StringBuilder token = new StringBuilder();
		for (byte b : t)
			token.append(String.format("%02x", b));
		tokens.put(token.toString(), str(a, "phone"));
		return user(a, token.toString());
	}

	/** 登录与自动登录的回复：d 为用户资料，顶层也给 token */
	private JsonObject user(JsonObject a, String token) {
		JsonObject d = new JsonObject();
		d.addProperty("token", token);
		for (String k : new String[] { "name", "company_name", "score", "finish_order", "balance", "bank_card" })
			if (a.has(k))
				d.add(k, a.get(k));
		JsonObject out = ok("登录成功");
		out.add("d", d);
		out.addProperty("token", token);
		return out;
	}

	private JsonObject draw(JsonObject a, JsonObject in) {
		double amount = num(in, "amount", -1);
		if (amount <= 0 || amount != Math.floor(amount))
			return fail("0006", "请输入正确的金额");
		long balance = (long) num(a, "balance", 0);
		if (amount > balance)
			return fail("9999", "提现的金额不能超过现有余额！");
		a.addProperty("balance", balance - (long) amount);
		JsonObject r = new JsonObject();
		r.addProperty("id", String.valueOf(nextId++));
		r.addProperty("keeper_id", str(a, "phone"));
		r.addProperty("type", 1024);
		r.addProperty("amount", String.valueOf((long) amount));
		r.addProperty("remark", "提现到银行卡");
		r.addProperty("order_id", "");
		r.addProperty("status", 2);
		r.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
		records.add(r);
		return ok("提现申请已提交");
	}

	private JsonObject uploadImg(JsonObject a, JsonObject in) {
		if (!in.has("imgs") || !in.get("imgs").isJsonArray() || in.getAsJsonArray("imgs").size() == 0)
			return fail("0012", "请选择图片");
		JsonObject imgs = a.has("imgs") ? a.getAsJsonObject("imgs") : new JsonObject();
		for (JsonElement e : in.getAsJsonArray("imgs")) {
			String id = picture(str(e.getAsJsonObject(), "content"));
			if (id == null)
				return fail("0006", "图片格式错误");
			imgs.addProperty("type" + str(e.getAsJsonObject(), "type"), id);
		}
		a.add("imgs", imgs);
		return ok("图片已上传");
	}

	/** 保存 Base64 图片，返回 img.do 的 id；不是 JPEG/PNG/GIF 则 null */
	private String picture(String content) {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(content);
		} catch (IllegalArgumentException e) {
			return null;
		}
		boolean image = data.length > 3 && ((data[0] == (byte) 0xFF && data[1] == (byte) 0xD8)
				|| (data[0] == (byte) 0x89 && data[1] == 'P') || (data[0] == 'G' && data[1] == 'I'));
		if (!image)
			return null;
		String id = String.valueOf(nextId++);
		pictures.put(id, data);
		return id;
	}

	// ---------------------------------------------------------------- 竞价

	/** 0 竞价中；1 已成交；2 已结束未成交（过了截止时间的也算 2） */
	private static int status(JsonObject r) {
		int s = (int) num(r, "status", 0);
		return s == 0 && System.currentTimeMillis() >= r.get("deadline").getAsLong() ? 2 : s;
	}

	private JsonObject bidOf(String rid, String phone) {
		for (JsonObject b : bids)
			if (rid.equals(str(b, "rid")) && phone.equals(str(b, "phone")))
				return b;
		return null;
	}

	private List<Double> prices(String rid) {
		List<Double> p = new ArrayList<Double>();
		for (JsonObject b : bids)
			if (rid.equals(str(b, "rid")) && b.has("price"))
				p.add(b.get("price").getAsDouble());
		return p;
	}

	private static double avg(List<Double> p) {
		double sum = 0;
		for (double d : p)
			sum += d;
		return p.isEmpty() ? 0 : sum / p.size();
	}

	/** 列表：type 1 竞价中且本人未报；2 竞价中且本人已报；3 已结束且不是本人成交的 */
	private JsonObject list(int kind, String phone, JsonObject in) {
		int type = (int) num(in, "type", 1);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : requests.values()) {
			if ((int) num(r, "kind", 0) != kind)
				continue;
			String rid = str(r, "id");
			boolean open = status(r) == 0, mine = bidOf(rid, phone) != null;
			JsonObject order = find(orders, "bid", rid);
			boolean won = order != null && phone.equals(str(order, "keeper"));
			if (type == 1 ? !(open && !mine) : type == 2 ? !(open && mine) : (open || won))
				continue;
			List<Double> p = prices(rid);
			JsonObject row = new JsonObject();
			row.addProperty("id", rid);
			row.addProperty("status", String.valueOf(status(r)));
			row.addProperty("baomu_count", p.size());
			row.addProperty("avg_price", avg(p));
			JsonObject winner = order == null ? null : bidOf(rid, str(order, "keeper"));
			row.addProperty("bidding_price", winner != null && winner.has("price") ? winner.get("price").getAsDouble() : 0);
			row.addProperty("appointment_addr", str(r, "appointment_addr"));
			row.addProperty("create_time", r.get("create_time").getAsLong());
			row.addProperty("phone", str(r, "user_phone"));
			rows.add(row);
		}
		return page(rows, in);
	}

	/** 详情：d 为 JSON 文本；本人报过价时带 my */
	private JsonObject detail(int kind, String phone, JsonObject in) {
		JsonObject r = requests.get(str(in, "id"));
		if (r == null || (int) num(r, "kind", 0) != kind)
			return kind == 1 ? fail("0018", "报价单不存在") : fail("0019", "代办对象不存在");
		String rid = str(r, "id");
		JsonObject d = r.deepCopy();
		d.remove("kind");
		d.remove("deadline");
		d.addProperty("status", status(r));
		d.addProperty("surplus_time", (int) Math.max(0, Math.min(Integer.MAX_VALUE,
				r.get("deadline").getAsLong() - System.currentTimeMillis())));
		List<Double> p = prices(rid);
		d.addProperty("compete_count", p.size());
		d.addProperty("compete_avg_price", (int) Math.round(avg(p)));
		if (kind == 2)
			d.addProperty("start_time", String.valueOf(r.get("start_time").getAsLong()));
		JsonObject b = bidOf(rid, phone);
		if (b != null) {
			JsonObject my = new JsonObject();
			for (String k : new String[] { "price", "remark", "company" })
				if (b.has(k))
					my.add(k, b.get(k));
			d.addProperty("my", my.toString());
		}
		JsonObject out = ok("成功");
		out.addProperty("d", d.toString());
		return out;
	}

	/** 报价（price）或不报价（remark），每单每人一次 */
	private JsonObject bidding(String phone, JsonObject in) {
		String rid = str(in, "bid");
		JsonObject r = requests.get(rid);
		if (r == null)
			return (int) num(in, "type", 1) == 2 ? fail("0019", "代办对象不存在") : fail("0018", "报价单不存在");
		if (status(r) != 0)
			return fail("0017", "竞价已成功或已失效");
		if (bidOf(rid, phone) != null)
			return fail("0015", "您已对该单提交过报价");
		JsonObject b = new JsonObject();
		b.addProperty("rid", rid);
		b.addProperty("phone", phone);
		String remark = str(in, "remark");
		if (!remark.isEmpty()) {
			b.addProperty("remark", remark);
		} else {
			double price = num(in, "price", -1);
			if (price <= 0)
				return fail("0006", "请输入正确的金额");
			b.addProperty("price", price);
		}
		if (!str(in, "company").isEmpty())
			b.addProperty("company", str(in, "company"));
		b.addProperty("time", System.currentTimeMillis());
		bids.add(b);
		return ok(remark.isEmpty() ? "报价成功" : "已提交");
	}

	/** 我的订单，按 status；每行为 ServiceDetialModel 的字段 */
	private JsonObject myOrders(String phone, JsonObject in) {
		int status = (int) num(in, "status", 1);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			JsonObject r = requests.get(str(o, "bid"));
			if (r == null || !phone.equals(str(o, "keeper")) || (int) num(o, "status", 0) != status)
				continue;
			JsonObject b = bidOf(str(r, "id"), phone);
			JsonObject row = new JsonObject();
			row.addProperty("id", str(o, "id"));
			row.addProperty("keeper_id", phone);
			row.addProperty("bid", str(r, "id"));
			row.addProperty("status", status);
			row.addProperty("type", (int) num(r, "kind", 1));
			row.addProperty("baomu_name", str(accounts.get(phone), "name"));
			row.addProperty("baomu_phone", phone);
			row.addProperty("create_time", o.get("time").getAsLong());
			row.addProperty("order_create_time", r.get("create_time").getAsLong());
			if (b != null && b.has("price"))
				row.add("price", b.get("price"));
			if (b != null && b.has("company"))
				row.add("company", b.get("company"));
			for (Map.Entry<String, JsonElement> e : r.entrySet()) {
				String k = e.getKey();
				if (k.startsWith("car_") || k.startsWith("agent_") || k.startsWith("user_") || k.equals("appointment_addr")
						|| k.equals("start_time"))
					// 车险各项在 ServiceDetialModel 中是字符串
					row.add(k, e.getValue().isJsonObject() ? new JsonPrimitive(e.getValue().toString()) : e.getValue());
			}
			rows.add(row);
		}
		return page(rows, in);
	}

	// ---------------------------------------------------------------- 工具

	/** 按 create_time 新的在前，取 start 起的 count 行 */
	private static JsonObject page(List<JsonObject> rows, JsonObject in) {
		rows.sort((a, b) -> Double.compare(num(b, "create_time", 0), num(a, "create_time", 0)));
		int start = Math.max(0, (int) num(in, "start", 0)), count = (int) num(in, "count", 20);
		JsonArray d = new JsonArray();
		for (int i = start; i < rows.size() && i < start + count; i++)
			d.add(rows.get(i));
		JsonObject out = ok("成功");
		out.add("d", d);
		return out;
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list)
			if (value.equals(str(o, key)))
				return o;
		return null;
	}

	static JsonObject ok(String m) {
		JsonObject o = new JsonObject();
		o.addProperty("r", "true");
		o.addProperty("m", m);
		o.addProperty("result_code", "0000");
		return o;
	}

	static JsonObject fail(String code, String m) {
		JsonObject o = new JsonObject();
		o.addProperty("r", "false");
		o.addProperty("m", m);
		o.addProperty("result_code", code);
		return o;
	}

	/** 字段的文本；缺失或 null 为 "" */
	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull())
			return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String k, double def) {
		try {
			return Double.parseDouble(str(o, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
