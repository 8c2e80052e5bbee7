/*
 * Holds the payload of one response as a flat set of optional sections: news category groups, a
 * news list and a single item, four link lists, config rows, organization and department data,
 * services, one party member record, paging counters and result values. Every object or list field
 * starts as an empty instance, so its getter returns a non-null value unless a setter was handed
 * null. Setters store the passed reference and getters return it as is. Callers therefore share
 * the same list or object with the bean rather than working on a copy.
 */
package selderel.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section the response did not fill shows up as an empty list or an empty object, not as null.
 * Test size or contents, rather than null, to tell whether a section was present.
 */
public class DJValueJson implements Serializable {
    /**
     * filePath starts as null and totalLength starts as 0. Nothing here links the two or checks
     * either one.
     */
    private String filePath;
    private int totalLength;
    /**
     * The five group fields each wrap one list of NewClassJson. They are told apart only by field
     * name, so group 5 reuses the NewClassGroupId4Json type and holds the same shape of data as
     * group 4.
     */
    private NewClassGroupId1Json sNewClassGroupId1 = new NewClassGroupId1Json();
    private NewClassGroupId2Json sNewClassGroupId2 = new NewClassGroupId2Json();
    private NewClassGroupId3Json sNewClassGroupId3 = new NewClassGroupId3Json();
    private NewClassGroupId4Json sNewClassGroupId4 = new NewClassGroupId4Json();
    private NewClassGroupId4Json sNewClassGroupId5 = new NewClassGroupId4Json();
    private List<NewsListJson> newsList = new ArrayList<>();
    private CommonContent singleNewsContent=new CommonContent();
    /**
     * The four link lists share the LogoJson element type, so code that reads one can read any of
     * them. Which list an item lands in depends only on the field that was filled.
     */
    private List<LogoJson> djWeb = new ArrayList<>();
    private List<LogoJson> djBlog = new ArrayList<>();
    private List<LogoJson> microMsg = new ArrayList<>();
    private List<LogoJson> doorWeb = new ArrayList<>();
    /**
     * skinValue has no range check. A 0 means either unset or a real value of 0, since nothing
     * here tells the two apart.
     */
    private int skinValue;
    private List<Djconfig> djconfig = new ArrayList<>();
    private List<RowJson> row = new ArrayList<>();
    private OrgDetailJson orgDetail = new OrgDetailJson();
    private List<OrgListJson> orgList = new ArrayList<>();
    private List<OrgUnitJson> orgUnitList = new ArrayList<>();
    private List<OrgUnitJson> departmentList = new ArrayList<>();
    private List<ServiceJson> serviceList = new ArrayList<>();
    private ServiceDetailJson serviceDetail = new ServiceDetailJson();
    /**
     * The field has the same name as its type. The accessors spell out the package-qualified type,
     * and the setter assigns without this. because its parameter differs in case.
     */
    private PartyMemberInfo PartyMemberInfo=new PartyMemberInfo();
    /**
     * The four paging counters are independent ints, and nothing here derives one from another.
     * For example, totalCount 45 with pageSize 10 reads as pageCount 5 only if the sender set
     * pageCount to 5.
     */
    private int pageSize;
    private int pageIndex;
    private int pageCount;
    private int totalCount;
    /**
     * Unlike the list and object fields, this starts as null.
     */
    private String loadingImgUrl;//splash图片
    private List<ResultvalueJson> resultvalue = new ArrayList<>();

    public int getSkinValue() {
        return skinValue;
    }

    public void setSkinValue(int skinValue) {
        this.skinValue = skinValue;
    }

    /**
     * Group 5 is typed as NewClassGroupId4Json, so any code that handles group 4 can take this
     * value unchanged.
     */
    public NewClassGroupId4Json getsNewClassGroupId5() {
        return sNewClassGroupId5;
    }

    public void setsNewClassGroupId5(NewClassGroupId4Json sNewClassGroupId5) {
        this.sNewClassGroupId5 = sNewClassGroupId5;
    }

    /**
     * Returns the live list, so adding to it changes the bean itself. It returns null only after
     * setNewsList(null).
     */
    public List<NewsListJson> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsListJson> newsList) {
        this.newsList = newsList;
    }

    public NewClassGroupId1Json getsNewClassGroupId1() {
        return sNewClassGroupId1;
    }

    public void setsNewClassGroupId1(NewClassGroupId1Json sNewClassGroupId1) {
        this.sNewClassGroupId1 = sNewClassGroupId1;
    }

    public NewClassGroupId2Json getsNewClassGroupId2() {
        return sNewClassGroupId2;
    }

    public void setsNewClassGroupId2(NewClassGroupId2Json sNewClassGroupId2) {
        this.sNewClassGroupId2 = sNewClassGroupId2;
    }

    public NewClassGroupId3Json getsNewClassGroupId3() {
        return sNewClassGroupId3;
    }

    public void setsNewClassGroupId3(NewClassGroupId3Json sNewClassGroupId3) {
        this.sNewClassGroupId3 = sNewClassGroupId3;
    }

    public NewClassGroupId4Json getsNewClassGroupId4() {
        return sNewClassGroupId4;
    }

    public void setsNewClassGroupId4(NewClassGroupId4Json sNewClassGroupId4) {
        this.sNewClassGroupId4 = sNewClassGroupId4;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public CommonContent getSingleNewsContent() {
        return singleNewsContent;
    }

    public void setSingleNewsContent(CommonContent singleNewsContent) {
        this.singleNewsContent = singleNewsContent;
    }

    public List<Djconfig> getDjconfig() {
        return djconfig;
    }

    public void setDjconfig(List<Djconfig> djconfig) {
        this.djconfig = djconfig;
    }

    public List<RowJson> getRow() {
        return row;
    }

    public void setRow(List<RowJson> row) {
        this.row = row;
    }

    public OrgDetailJson getOrgDetail() {
        return orgDetail;
    }

    public void setOrgDetail(OrgDetailJson orgDetail) {
        this.orgDetail = orgDetail;
    }

    public List<OrgListJson> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<OrgListJson> orgList) {
        this.orgList = orgList;
    }

    public List<OrgUnitJson> getOrgUnitList() {
        return orgUnitList;
    }

    public void setOrgUnitList(List<OrgUnitJson> orgUnitList) {
        this.orgUnitList = orgUnitList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ServiceJson> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceJson> serviceList) {
        this.serviceList = serviceList;
    }

    public ServiceDetailJson getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetailJson serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public List<OrgUnitJson> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<OrgUnitJson> departmentList) {
        this.departmentList = departmentList;
    }

    /**
     * Returns the shared instance, not a copy. Edits made through it show up in the bean.
     */
    public selderel.com.cn.bean.PartyMemberInfo getPartyMemberInfo() {
        return PartyMemberInfo;
    }

    public void setPartyMemberInfo(selderel.com.cn.bean.PartyMemberInfo partyMemberInfo) {
        PartyMemberInfo = partyMemberInfo;
    }

    public List<LogoJson> getDjWeb() {
        return djWeb;
    }

    public void setDjWeb(List<LogoJson> djWeb) {
        this.djWeb = djWeb;
    }

    public List<LogoJson> getDjBlog() {
        return djBlog;
    }

    public void setDjBlog(List<LogoJson> djBlog) {
        this.djBlog = djBlog;
    }

    public List<LogoJson> getMicroMsg() {
        return microMsg;
    }

    public void setMicroMsg(List<LogoJson> microMsg) {
        this.microMsg = microMsg;
    }

    public List<LogoJson> getDoorWeb() {
        return doorWeb;
    }

    public void setDoorWeb(List<LogoJson> doorWeb) {
        this.doorWeb = doorWeb;
    }

    public String getLoadingImgUrl() {
        return loadingImgUrl;
    }

    public void setLoadingImgUrl(String loadingImgUrl) {
        this.loadingImgUrl = loadingImgUrl;
    }

    public List<ResultvalueJson> getResultvalue() {
        return resultvalue;
    }

    public void setResultvalue(List<ResultvalueJson> resultvalue) {
        this.resultvalue = resultvalue;
    }
}
