/*
 * Used for both group 4 and group 5 in DJValueJson. It wraps one list of NewClassJson that starts
 * empty.
 */
package selderel.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class NewClassGroupId4Json {
    private List<NewClassJson> newsClass = new ArrayList<>();

    public List<NewClassJson> getNewsClass() {
        return newsClass;
    }

    public void setNewsClass(List<NewClassJson> newsClass) {
        this.newsClass = newsClass;
    }
}
