/*
 * 服务器替身：应用所调的 JSON 接口（MyUrl 中 Mobile/... 各地址），以及短信网关的替身。
 * 回复都是 {success, message, value}，value 总是对象；状态（用户、会话、验证码、来信等）只在内存中。
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

class Api {

	/** 拒绝请求，message 给应用显示 */
	static class Refuse extends RuntimeException {
		Refuse(String msg) {
			super(msg);
		}
	}

	final JSONObject d;
	final int defArea;
	final List<JSONObject> users = new ArrayList<JSONObject>();
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	final Map<Integer, Integer> skins = new HashMap<Integer, Integer>();
	/** 手机号|类型 -> 未用过的验证码 */
	final Map<String, String> codes = new HashMap<String, String>();
	/** 短信网关替身“发出”的短信 */
	final List<JSONObject> sms = new ArrayList<JSONObject>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final List<JSONObject> letters = new ArrayList<JSONObject>(), leaderMessages = new ArrayList<JSONObject>(),
			transfers = new ArrayList<JSONObject>(), applications = new ArrayList<JSONObject>();
	final Random rnd = new Random();

	Api(JSONObject d) {
		this.d = d;
		defArea = d.getIntValue("defaultArea");
	}

	JSONObject call(String name, Map<String, String> q, HttpExchange ex) throws Exception {
		try {
			JSONObject v = new JSONObject();
			String msg = "";
			switch (name) {
			case "getwelcomepath":
				v.put("loadingImgUrl", d.getString("welcome"));
				break;
			case "getnewslogo":
				v.put("resultvalue", d.getJSONArray("newsLogo"));
				break;
			case "mobilegetskin":
				v.put("skinValue", skin(user(ex)));
				break;
			case "mobilesaveskin": {
				JSONObject u = user(ex);
				int s = num(need(q, "skinID"));
				if (s < 0 || s > 3) throw new Refuse("皮肤编号错误");
				skins.put(u.getInteger("userId"), s);
				msg = "保存成功";
				break;
			}
			case "getnewsclasslist": {
				List<JSONObject> cs = sorted(inArea("newsClasses", num(q.get("sAreaId"))), "sOrdery", false);
				for (int g = 1; g <= 5; g++) {
					JSONObject grp = new JSONObject();
					grp.put("newsClass", where(cs, "group", g));
					v.put("sNewClassGroupId" + g, grp);
				}
				break;
			}
			case "mobilegetindexnews":
				v.put("newsList", sorted(where(inArea("news", num(q.get("sArea"))), "sIsIndexPicNew", true), "sAddTime", true));
				break;
			case "mobilegetnewslist": {
				List<JSONObject> l = sorted(where(inArea("news", num(q.get("newsArea"))), "sNewsClassId",
						num(need(q, "sNewClassId"))), "sAddTime", true);
				l = sorted(l, "sIsTop", true);
				page(v, l, q, "newsList");
				break;
			}
			case "addhits":
				hit(news(need(q, "newsId")));
				break;
			case "mobilegetsurveylist":
				v.put("newsList", d.getJSONArray("surveys"));
				break;
			case "mobilegetpartyknowledgelist":
				v.put("newsList", d.getJSONArray("partyKnowledge"));
				break;
			case "mobilegetserveforpeoplelist": {
				JSONObject o = new JSONObject();
				o.put("sUrl", d.getString("serveForPeople"));
				v.put("newsList", o);
				break;
			}
			case "getsinglenewscontent": {
				List<JSONObject> l = where(inArea("singleContents", num(q.get("area"))), "title", need(q, "title"));
				if (l.isEmpty()) throw new Refuse("暂无内容");
				JSONObject o = new JSONObject();
				o.put("content", l.get(0).getString("content"));
				v.put("singleNewsContent", o);
				break;
			}
			case "getlinkusinfo":
				v.put("djconfig", inArea("djconfig", num(q.get("sArea"))));
				break;
			case "getdjlinks": {
				List<JSONObject> l = inArea("links", num(q.get("sArea")));
				for (String k : new String[] { "djWeb", "djBlog", "microMsg", "doorWeb" }) {
					v.put(k, where(l, "kind", k));
				}
				break;
			}
			case "getpartyleaderlist":
				v.put("row", inArea("partyLeaders", num(q.get("sArea"))));
				break;
			case "sendtopartyleader": {
				JSONObject u = user(ex), b = body(ex);
				int id = b.getIntValue("partyLeaderId");
				if (where(list("partyLeaders"), "sPartyLeaderId", id).isEmpty()) throw new Refuse("该党代表不存在");
				need(b, "bodyInfo");
				b.put("userId", u.get("userId"));
				store(leaderMessages, "给党代表的留言", b);
				msg = "留言提交成功";
				break;
			}
			case "sendtoministerbox": {
				JSONObject u = user(ex), b = body(ex);
				need(b, "bodyInfo");
				int id = b.getIntValue("id");
				if (id != 1 && id != 2) throw new Refuse("信箱编号错误");
				b.put("userId", u.get("userId"));
				store(letters, id == 1 ? "部长信箱" : "投稿信箱", b);
				msg = "邮件发送成功";
				break;
			}
			case "getorganizationlist": {
				JSONObject b = body(ex);
				String n = b.getString("sOrganizationName");
				JSONArray a = new JSONArray();
				for (JSONObject o : inArea("organizations", b.getIntValue("sArea"))) {
					if (n == null || o.getString("SOrganizationName").contains(n)) {
						JSONObject r = new JSONObject();
						r.put("SOrganizationId", o.get("SOrganizationId"));
						r.put("SOrganizationName", o.get("SOrganizationName"));
						a.add(r);
					}
				}
				v.put("orgList", a);
				break;
			}
			case "getorganizationwidthdetailinfo": {
				JSONObject o = org(num(need(q, "sOrganizationId")));
				JSONObject r = new JSONObject();
				for (String k : new String[] { "sDangFeiContactName", "sDangFeiDuty", "sDangFeiContactPhone", "sDangFeiContactEmail" }) {
					r.put(k, o.getString(k));
				}
				r.put("sOrganizationName", o.getString("SOrganizationName"));
				v.put("orgDetail", r);
				break;
			}
			case "getorgunitlist": {
				List<JSONObject> l = where(inArea("departments", num(q.get("AreaId"))), "sIsCountry",
						Boolean.parseBoolean(need(q, "sIsCountry")));
				page(v, l, q, "orgUnitList");
				break;
			}
			case "getservicelist":
				page(v, sorted(where(list("notices"), "sDepartmentId", num(need(q, "departmentId"))), "sLastUpdateTime", true), q,
						"serviceList");
				break;
			case "getservicedetail": {
				List<JSONObject> l = where(list("notices"), "sNoticeId", num(need(q, "serviceId")));
				if (l.isEmpty()) throw new Refuse("该事项不存在");
				v.put("serviceDetail", l.get(0));
				break;
			}
			case "getpartymember":
				v.put("partyMemberInfo", member(user(ex)));
				break;
			case "internaltransfer": {
				JSONObject u = user(ex), m = body(ex).getJSONObject("internalTransferModel");
				if (m == null) throw new Refuse("缺少参数：internalTransferModel");
				for (String k : new String[] { "sName", "sIDCard", "sPhone", "sExpirationTime", "sPartyProperties" }) {
					need(m, k);
				}
				org(m.getIntValue("sOutOrganizationId"));
				org(m.getIntValue("sInOrganizationId"));
				if (m.getIntValue("sOutOrganizationId") == m.getIntValue("sInOrganizationId")) throw new Refuse("转入组织与转出组织相同");
				m.put("userId", u.get("userId"));
				m.put("state", "待审核");
				store(transfers, "组织关系转接申请", m);
				msg = "申请提交成功";
				break;
			}
			case "uploadfile": {
				Object[] f = upload(ex);
				byte[] b = (byte[]) f[1];
				String path = "Upload/Apply/" + (uploads.size() + 1) + "_" + f[0];
				uploads.put(path, b);
				System.out.println("收到上传文件：" + path + "（" + b.length + " 字节）");
				v.put("filePath", path);
				v.put("totalLength", b.length);
				break;
			}
			case "adddevelopingparty": {
				JSONObject b = body(ex), m = b.getJSONObject("model");
				if (m == null) throw new Refuse("缺少参数：model");
				for (String k : new String[] { "sName", "sSex", "sIDCard", "sPhone" }) {
					need(m, k);
				}
				org(m.getIntValue("sOrganizationId"));
				JSONArray fs = b.getJSONArray("file");
				for (int i = 0; fs != null && i < fs.size(); i++) {
					if (!uploads.containsKey(fs.getJSONObject(i).getString("filePath"))) throw new Refuse("附件未上传成功，请重新提交");
				}
				b.put("state", "待审核");
				store(applications, "入党申请", b);
				msg = "申请提交成功，请等待党组织审核";
				break;
			}
			case "getvalidatecodesms": {
				JSONObject b = body(ex);
				String phone = need(b, "phoneNumber"), type = need(b, "type");
				if (!type.equals("0") && !type.equals("1")) throw new Refuse("验证码类型错误");
				if (type.equals("1") && byPhone(phone) == null) throw new Refuse("该手机号未注册");
				if (type.equals("0") && byPhone(phone) != null) throw new Refuse("该手机号已注册");
				String code = String.format("%06d", rnd.nextInt(1000000));
				codes.put(phone + "|" + type, code);
				JSONObject s = new JSONObject();
				s.put("phoneNumber", phone);
				s.put("type", type);
				s.put("code", code);
				s.put("text", "您的" + (type.equals("1") ? "登录" : "注册") + "验证码是" + code + "，请勿告诉他人。");
				sms.add(s);
				System.out.println("短信 -> " + phone + "：" + s.getString("text"));
				msg = "验证码已发送";
				break;
			}
			case "userlogin": {
				JSONObject b = body(ex);
				String phone = need(b, "phoneNumber");
				JSONObject u = byPhone(phone);
				if (u == null) throw new Refuse("该手机号未注册");
				useCode(phone, "1", b);
				String token = UUID.randomUUID().toString();
				sessions.put(token, u);
				ex.getResponseHeaders().add("Set-Cookie", "DJSESSION=" + token + "; Path=/");
				v.put("userInfo", u);
				msg = "登录成功";
				break;
			}
			case "userlogout": {
				String t = token(ex);
				if (t != null) sessions.remove(t);
				msg = "已退出登录";
				break;
			}
			case "checkisparty": {
				// 缺项按“信息填写错误”(2) 回答，1 会被应用当作“不是党员”
				String id = q.get("IDCard"), n = q.get("name"), sex = q.get("sex");
				int r = blank(id) || blank(n) || blank(sex) ? 2 : checkParty(id, n, sex);
				JSONObject o = new JSONObject();
				o.put("success", r);
				o.put("message", r == 0 ? "党员信息核对正确" : r == 1 ? "党员库中没有该身份证号" : "您信息填写错误，请更改信息后再注册");
				o.put("value", v);
				return o;
			}
			case "partyinsideregistered": {
				JSONObject b = body(ex);
				String phone = need(b, "phoneNumber"), id = need(b, "IDCard"), n = need(b, "name"), sex = need(b, "sex");
				if (byPhone(phone) != null) throw new Refuse("该手机号已注册");
				int r = checkParty(id, n, sex);
				if (r == 2) throw new Refuse("您信息填写错误，请更改信息后再注册");
				useCode(phone, "0", b);
				JSONObject u = newUser(phone, n, sex, id);
				if (r == 0) {
					JSONObject m = where(list("partyMembers"), "sIDCard", id.toUpperCase()).get(0);
					JSONObject a = where(list("areas"), "id", m.getIntValue("sArea")).get(0);
					u.put("userType", "党员");
					u.put("sPartyId", m.get("sPartyId"));
					u.put("organizationId", m.get("sOrganizationId"));
					u.put("organizationName", org(m.getIntValue("sOrganizationId")).getString("SOrganizationName"));
					u.put("area", a.get("id"));
					u.put("areaname", a.get("name"));
					u.put("areaType", a.get("type"));
				}
				System.out.println("新用户：" + u);
				msg = "注册成功";
				break;
			}
			case "partyoutsideregistered": {
				JSONObject b = body(ex);
				String phone = need(b, "phoneNumber");
				if (byPhone(phone) != null) throw new Refuse("该手机号已注册");
				useCode(phone, "0", b);
				System.out.println("新用户：" + newUser(phone, "", "", ""));
				msg = "注册成功";
				break;
			}
			case "getprovince":
				v.put("provinces", areas(0, "province"));
				break;
			case "getcity":
				v.put("cities", areas(num(need(q, "provinceID")), "city"));
				break;
			case "getdistrict":
				v.put("districts", areas(num(need(q, "cityID")), "district"));
				break;
			default:
				return null;
			}
			return reply(0, msg, v);
		} catch (Refuse e) {
			return reply(1, e.getMessage(), new JSONObject());
		}
	}

	static JSONObject reply(int success, String msg, JSONObject v) {
		JSONObject o = new JSONObject();
		o.put("success", success);
		o.put("message", msg);
		o.put("value", v);
		return o;
	}

	/** GET /debug/sms?phone=...：发给该手机的最后一条短信 */
	JSONObject lastSms(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).getString("phoneNumber").equals(phone)) return reply(0, "", sms.get(i));
		}
		return reply(1, "没有发给该手机的短信", new JSONObject());
	}

	// ---- 会话、用户、验证码 ----

	String token(HttpExchange ex) {
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c != null) {
			for (String kv : c.split(";")) {
				kv = kv.trim();
				if (kv.startsWith("DJSESSION=")) return kv.substring(10);
			}
		}
		return null;
	}

	JSONObject user(HttpExchange ex) {
		String t = token(ex);
		JSONObject u = t == null ? null : sessions.get(t);
		if (u == null) throw new Refuse("请先登录");
		return u;
	}

	int skin(JSONObject u) {
		Integer s = skins.get(u.getInteger("userId"));
		return s == null ? 0 : s;
	}

	JSONObject byPhone(String phone) {
		List<JSONObject> l = where(users, "phoneNumber", phone);
		return l.isEmpty() ? null : l.get(0);
	}

	JSONObject newUser(String phone, String name, String sex, String id) {
		JSONObject u = new JSONObject();
		u.put("userId", users.size() + 1);
		u.put("userName", name);
		u.put("userAccount", phone);
		u.put("userType", "群众");
		u.put("phoneNumber", phone);
		u.put("IDCard", id.toUpperCase());
		u.put("userSex", sex);
		u.put("organizationName", "");
		users.add(u);
		return u;
	}

	/** 验证码取自 password（应用把短信验证码放在这里），为空时取 validateCode；用过即作废 */
	void useCode(String phone, String type, JSONObject b) {
		String c = b.getString("password");
		if (c == null || c.isEmpty()) c = b.getString("validateCode");
		if (c == null || c.isEmpty()) throw new Refuse("请输入验证码");
		if (!c.equals(codes.get(phone + "|" + type))) throw new Refuse("验证码错误或已失效");
		codes.remove(phone + "|" + type);
	}

	/** 0 党员库中有且姓名性别相符，1 没有该身份证号，2 姓名或性别不符 */
	int checkParty(String id, String name, String sex) {
		List<JSONObject> l = where(list("partyMembers"), "sIDCard", id.toUpperCase());
		if (l.isEmpty()) return 1;
		return l.get(0).getString("sName").equals(name) && l.get(0).getString("sPartySex").equals(sex) ? 0 : 2;
	}

	JSONObject member(JSONObject u) {
		List<JSONObject> l = where(list("partyMembers"), "sPartyId", u.getIntValue("sPartyId"));
		if (!"党员".equals(u.getString("userType")) || l.isEmpty()) throw new Refuse("您不是党员");
		return l.get(0);
	}

	// ---- 数据 ----

	List<JSONObject> list(String key) {
		JSONArray a = d.getJSONArray(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** 该地区的数据；该地区没有（如 130000、130733 或未知地区）时用默认地区的 */
	List<JSONObject> inArea(String key, int area) {
		List<JSONObject> l = where(list(key), "sArea", area);
		return l.isEmpty() ? where(list(key), "sArea", defArea) : l;
	}

	static List<JSONObject> where(List<JSONObject> l, String key, Object val) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			Object x = o.get(key);
			if (x != null && String.valueOf(x).equals(String.valueOf(val))) r.add(o);
		}
		return r;
	}

	/** 按某键排序（数字串按数值），desc 为真时从大到小；稳定排序 */
	static List<JSONObject> sorted(List<JSONObject> l, final String key, final boolean desc) {
		List<JSONObject> r = new ArrayList<JSONObject>(l);
		Collections.sort(r, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.get(key), y = b.get(key);
				int c = x instanceof Boolean ? Boolean.compare((Boolean) x, (Boolean) y)
						: Long.compare(Long.parseLong(String.valueOf(x)), Long.parseLong(String.valueOf(y)));
				return desc ? -c : c;
			}
		});
		return r;
	}

	/** 按 pageIndex（从 1 起）、pageSize 分页 */
	static void page(JSONObject v, List<JSONObject> l, Map<String, String> q, String key) {
		int size = num(need(q, "pageSize")), index = num(need(q, "pageIndex"));
		if (size < 1 || index < 1) throw new Refuse("分页参数错误");
		int from = (int) Math.min((long) (index - 1) * size, l.size());
		v.put(key, l.subList(from, (int) Math.min((long) from + size, l.size())));
		v.put("pageIndex", index);
		v.put("pageSize", size);
		v.put("totalCount", l.size());
		v.put("pageCount", (l.size() + size - 1) / size);
	}

	JSONObject news(String id) {
		List<JSONObject> l = where(list("news"), "sNewsId", id);
		if (l.isEmpty()) throw new Refuse("该新闻不存在");
		return l.get(0);
	}

	JSONObject org(int id) {
		List<JSONObject> l = where(list("organizations"), "SOrganizationId", id);
		if (l.isEmpty()) throw new Refuse("该党组织不存在");
		return l.get(0);
	}

	static void hit(JSONObject o) {
		o.put("sHits", o.getIntValue("sHits") + 1);
	}

	JSONArray areas(int parent, String name) {
		JSONArray a = new JSONArray();
		for (JSONObject o : where(list("areas"), "parent", parent)) {
			JSONObject r = new JSONObject();
			r.put(name + "ID", o.get("id"));
			r.put(name, o.get("name"));
			a.add(r);
		}
		return a;
	}

	static void store(List<JSONObject> l, String what, JSONObject o) {
		l.add(o);
		System.out.println("收到" + what + "：" + o);
	}

	JSONObject body(HttpExchange ex) throws Exception {
		try {
			JSONObject b = JSON.parseObject(new String(Server.readAll(ex.getRequestBody()), Server.UTF8));
			if (b != null) return b;
		} catch (com.alibaba.fastjson.JSONException e) {
		}
		throw new Refuse("提交的数据格式错误");
	}

	/** 上传的文件：multipart 中第一个带 filename 的部分 */
	Object[] upload(HttpExchange ex) throws Exception {
		byte[] body = Server.readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.contains("multipart/form-data") && ct.contains("boundary=")) {
			String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + bd))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
				String name = m.find() ? new String(m.group(1).getBytes("ISO-8859-1"), Server.UTF8) : null;
				byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes("ISO-8859-1");
				if (!blank(name) && data.length > 0) {
					return new Object[] { Server.base(name.replace('\\', '/')), data };
				}
			}
		}
		throw new Refuse("没有收到上传的文件");
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String need(Map<String, ?> m, String key) {
		Object o = m.get(key);
		if (o == null || blank(String.valueOf(o))) throw new Refuse("缺少参数：" + key);
		return String.valueOf(o).trim();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
