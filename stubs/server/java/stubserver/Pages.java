/*
 * 服务器替身：应用在网页视图中打开的页面（新闻、党的知识、业务咨询、区情简介、关于、组织浏览、
 * 人才引进政策列表、首页 Area/MobileIndex/Index）。文章结构为 .scroller 内先标题 div，正文多个 p，
 * 供分享功能用 Jsoup 取标题和正文。
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.alibaba.fastjson.JSONObject;

import selderel.com.cn.url.MyUrl;

class Pages {

	/** skinid：0 橘色，1 粉色，2 红色，3 木纹色 */
	static final String[] COLORS = { "#f08519", "#f36c8f", "#d9261c", "#a0703c" };

	final JSONObject d;
	final Api api;

	Pages(JSONObject d, Api api) {
		this.d = d;
		this.api = api;
	}

	/** 名称（小写）是页面时返回 HTML，否则 null */
	String page(String name, Map<String, String> q) {
		int area = Api.num(q.get("sArea"));
		StringBuilder b = new StringBuilder();
		switch (name) {
		case "mobilecontent": {
			List<JSONObject> l = Api.where(api.list("news"), "sNewsId", q.get("newsId"));
			if (l.isEmpty()) return html("内容不存在", "", "<p>该新闻不存在或已删除。</p>", q);
			JSONObject n = l.get(0);
			if (n.getBooleanValue("sIsPic")) {
				b.append("<p><img src=\"").append(MyUrl.myurl).append(n.getString("sPreviewPicName")).append("\" width=\"100%\"/></p>");
			}
			return html(n.getString("sNewsTitle"), date(n.getLongValue("sAddTime")) + " 浏览：" + n.getIntValue("sHits"),
					b + n.getString("sNewContent"), q);
		}
		case "getpartyknowledgecontent": {
			List<JSONObject> l = Api.where(Api.where(api.list("partyKnowledge"), "sPartyKnowledgeId", q.get("id")), "sTypeId", 1);
			if (l.isEmpty()) return html("内容不存在", "", "<p>该内容不存在或已删除。</p>", q);
			JSONObject k = l.get(0);
			Api.hit(k);
			return html(k.getString("sPartyKnowledgeNewsTitle"), k.getString("sAddTime") + " 浏览：" + k.getIntValue("sHits"),
					k.getString("content"), q);
		}
		case "getserviceconsultingtitlemobile":
			// 各部门的办事事项及其联系方式
			for (JSONObject dep : api.inArea("departments", api.defArea)) {
				b.append("<h3>").append(dep.getString("sDepartmentName")).append("</h3>");
				for (JSONObject n : Api.where(api.list("notices"), "sDepartmentId", dep.get("sDepartmentId"))) {
					String[] c = n.getString("sContant").replace(" ", "").replace("&nbsp;", "").split("<br/>");
					b.append("<h4>").append(n.getString("sNoticeTitle")).append("</h4>").append(n.getString("sNoticeContent"))
							.append("<p>").append(n.getString("sContant")).append("</p>");
					if (c.length > 1 && c[1].contains("：")) b.append("<p><a href=\"tel:").append(c[1].split("：")[1]).append("\">拨打咨询电话</a></p>");
				}
			}
			return html("业务咨询", "", b.toString(), q);
		case "getquqingjianjiecontent":
		case "aboutguofamobile":
			for (String k : d.getJSONObject("pages").keySet()) {
				if (k.toLowerCase().equals(name)) {
					JSONObject p = d.getJSONObject("pages").getJSONObject(k);
					return html(p.getString("title"), "", p.getString("content"), q);
				}
			}
			return null;
		case "getorganizationdetail": {
			// orgid=0：本地区的顶级党组织；其他：该组织的党费联系人和下级组织
			int id = Api.num(q.get("orgid"));
			String title = "党组织";
			if (id > 0) {
				List<JSONObject> l = Api.where(api.list("organizations"), "SOrganizationId", id);
				if (l.isEmpty()) return html("内容不存在", "", "<p>该党组织不存在。</p>", q);
				JSONObject o = l.get(0);
				title = o.getString("sOrganizationFullName");
				b.append("<p>党员人数：").append(Api.where(api.list("partyMembers"), "sOrganizationId", id).size()).append("</p>");
				b.append("<p>党费联系人：").append(o.getString("sDangFeiContactName")).append("（").append(o.getString("sDangFeiDuty"))
						.append("）</p><p>电话：<a href=\"tel:").append(o.getString("sDangFeiContactPhone")).append("\">")
						.append(o.getString("sDangFeiContactPhone")).append("</a></p><p>邮箱：")
						.append(o.getString("sDangFeiContactEmail")).append("</p>");
			}
			List<JSONObject> subs = Api.where(id > 0 ? api.list("organizations") : api.inArea("organizations", area),
					"sParentId", Math.max(id, 0));
			b.append("<p>下级党组织：").append(subs.size()).append(" 个</p>");
			for (JSONObject o : subs) {
				b.append("<p><a href=\"").append(MyUrl.GetOrganizationDetail).append("orgid=").append(o.get("SOrganizationId"))
						.append("&sArea=").append(o.get("sArea")).append("\">").append(o.getString("SOrganizationName")).append("</a></p>");
			}
			return html(title, "", b.toString(), q);
		}
		case "policylist": {
			// 人才引进类别下的新闻即政策
			List<JSONObject> news = api.inArea("news", area);
			for (JSONObject c : Api.where(api.inArea("newsClasses", area), "sNewsClassNameSpell", "人才引进")) {
				for (JSONObject n : Api.sorted(Api.where(news, "sNewsClassId", c.get("sNewsClassId")), "sAddTime", true)) {
					link(b, n);
				}
			}
			return html("人才引进", "", b.length() == 0 ? "<p>暂无政策。</p>" : b.toString(), q);
		}
		default:
			return null;
		}
	}

	/** 首页：轮播图片和最新新闻 */
	String home() {
		StringBuilder b = new StringBuilder();
		List<JSONObject> news = Api.sorted(api.inArea("news", api.defArea), "sAddTime", true);
		b.append("<div id=\"slider_section\">");
		for (JSONObject n : Api.where(news, "sIsIndexPicNew", true)) {
			b.append("<a href=\"").append(MyUrl.MobileContent).append("newsId=").append(n.getString("sNewsId")).append("\"><img src=\"")
					.append(MyUrl.myurl).append(n.getString("sPreviewPicName")).append("\" width=\"100%\"/></a>");
		}
		b.append("</div>");
		for (JSONObject n : news.subList(0, Math.min(10, news.size()))) {
			link(b, n);
		}
		return html("党建首页", "", b.toString(), null);
	}

	static void link(StringBuilder b, JSONObject n) {
		b.append("<p><a href=\"").append(MyUrl.MobileContent).append("newsId=").append(n.getString("sNewsId")).append("\">")
				.append(n.getString("sNewsTitle")).append("</a> ").append(date(n.getLongValue("sAddTime"))).append("</p>");
	}

	static String date(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(ms));
	}

	static String html(String title, String info, String body, Map<String, String> q) {
		int s = q == null ? 0 : Api.num(q.get("skinid"));
		String c = COLORS[s >= 0 && s < COLORS.length ? s : 0];
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/><title>"
				+ title + "</title><style>body{margin:0;font-family:sans-serif}.title{background:" + c
				+ ";color:#fff;padding:10px;font-size:18px}.info{color:#888;padding:4px 10px;font-size:12px}.content{padding:0 10px}a{color:"
				+ c + "}</style></head><body><div class=\"scroller\"><div class=\"title\">" + title + "</div><div class=\"info\">" + info
				+ "</div><div class=\"content\">" + body + "</div></div></body></html>";
	}
}
