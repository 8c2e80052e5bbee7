/*
 * Builds every server endpoint by appending a path under "Mobile/", or "Upload/LinkImg/" for
 * LoadImage, to myurl. Names ending in "?" expect the caller to add a query string, and
 * GetPartyKnowledgeContent ends in "id=", so only the id value is appended. The fields are not
 * final but are concatenated once at class load, so reassigning myurl later leaves the others
 * unchanged.
 */
package selderel.com.cn.url;

/**
 * 服务器地址。myurl 指向本机的服务器（端口 PORT，服务器替身 stubs/server 也读这个端口）。
 */
public class MyUrl {

	/**
	 * A compile-time constant, so other classes that read PORT use the value compiled into them.
	 */
	public static final int PORT = 18765;
	/**
	 * The trailing slash is needed because every path below is appended without a leading one.
	 */
	public static String myurl = "http://127.0.0.1:" + PORT + "/";

	public static String GetWelcomePath = myurl + "Mobile/GetWelcomePath";
	public static String GetNewsLogo = myurl + "Mobile/GetNewsLogo";
	public static String MobileGetSkin = myurl + "Mobile/MobileGetSkin";
	public static String MobileSaveSkin = myurl + "Mobile/MobileSaveSkin?";
	public static String GetNewsClassList = myurl + "Mobile/GetNewsClassList?";
	public static String MobileGetIndexNews = myurl + "Mobile/MobileGetIndexNews?";
	public static String MobileGetNewsList = myurl + "Mobile/MobileGetNewsList?";
	public static String MobileContent = myurl + "Mobile/MobileContent?";
	public static String AddHits = myurl + "Mobile/AddHits?";
	public static String MobileGetSurveyList = myurl + "Mobile/MobileGetSurveyList";
	public static String MobileGetPartyKnowledgeList = myurl + "Mobile/MobileGetPartyKnowledgeList";
	public static String GetPartyKnowledgeContent = myurl + "Mobile/GetPartyKnowledgeContent?id=";
	public static String MobileGetServeForPeopleList = myurl + "Mobile/MobileGetServeForPeopleList";
	public static String GetServiceConsultingTitleMobile = myurl + "Mobile/GetServiceConsultingTitleMobile";
	public static String GetQuQingJianJieContent = myurl + "Mobile/GetQuQingJianJieContent";
	public static String AboutGuoFaMobile = myurl + "Mobile/AboutGuoFaMobile";
	public static String GetOrganizationDetail = myurl + "Mobile/GetOrganizationDetail?";
	public static String PolicyList = myurl + "Mobile/PolicyList?";
	public static String GetSingleNewsContent = myurl + "Mobile/GetSingleNewsContent?";
	public static String GetLinkUsInfo = myurl + "Mobile/GetLinkUsInfo?";
	public static String GetDjLinks = myurl + "Mobile/GetDjLinks?";
	/**
	 * A file name is appended to this folder prefix rather than a query.
	 */
	public static String LoadImage = myurl + "Upload/LinkImg/";
	public static String GetPartyLeaderList = myurl + "Mobile/GetPartyLeaderList?";
	public static String SendToPartyLeader = myurl + "Mobile/SendToPartyLeader";
	public static String SendToMinisterBox = myurl + "Mobile/SendToMinisterBox";
	public static String GetOrganizationList = myurl + "Mobile/GetOrganizationList";
	public static String GetOrganizationWidthDetailInfo = myurl + "Mobile/GetOrganizationWidthDetailInfo?";
	public static String getOrgUnitList = myurl + "Mobile/getOrgUnitList?";
	public static String getServiceList = myurl + "Mobile/getServiceList?";
	public static String getServiceDetail = myurl + "Mobile/getServiceDetail?";
	public static String getPartyMember = myurl + "Mobile/getPartyMember";
	public static String InternalTransfer = myurl + "Mobile/InternalTransfer";
	public static String UploadFile = myurl + "Mobile/UploadFile";
	public static String AddDevelopingParty = myurl + "Mobile/AddDevelopingParty";
	public static String GetValidateCodeSms = myurl + "Mobile/GetValidateCodeSms";
	// 登录（HttpMethord.Login）
	public static String UserLogin = myurl + "Mobile/UserLogin";
	public static String UserLogOut = myurl + "Mobile/UserLogOut";
	public static String PartyInsideRegistered = myurl + "Mobile/PartyInsideRegistered";
	public static String PartyOutsideRegistered = myurl + "Mobile/PartyOutsideRegistered";
	public static String CheckIsParty = myurl + "Mobile/CheckIsParty?";
	public static String GetProvince = myurl + "Mobile/GetProvince";
	public static String GetCity = myurl + "Mobile/GetCity?";
	public static String GetDistrict = myurl + "Mobile/GetDistrict?";

}
