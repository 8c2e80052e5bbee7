/*
 * One department entry pairing an int id with a name. DJValueJson uses it for both orgUnitList and
 * departmentList.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class OrgUnitJson  implements Serializable{
    /**
     * The id reads 0 until set, which cannot be told apart from a real id of 0.
     */
    private int sDepartmentId;//科室id
    private String sDepartmentName;//科室名称

    public String getsDepartmentName() {
        return sDepartmentName;
    }

    public void setsDepartmentName(String sDepartmentName) {
        this.sDepartmentName = sDepartmentName;
    }

    public int getsDepartmentId() {
        return sDepartmentId;
    }

    public void setsDepartmentId(int sDepartmentId) {
        this.sDepartmentId = sDepartmentId;
    }
}
