/*
 * Main-thread callbacks from the free courses presenter. Each of its two requests has its own
 * success and server-failure method, while onFailure and the wait pair are shared.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Ser_SingleFreeProduct;

public interface MoreFreeCourseView {

    void showWait();

    void removeWait();

    void onFailure(String message);

    void onServerFailure(Ser_SingleFreeProduct response);

    void Response(Ser_SingleFreeProduct response);

    void onServerFailureAllFiles(Ser_AllFiles response);

    void ResponseAllFiles(Ser_AllFiles response);
}
