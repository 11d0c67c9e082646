package garvidor.company.agaahimaali.Project.Main.Activity;

import garvidor.company.agaahimaali.Project.Main.Model.Ser_First_Page;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_Product_Progress;

/**
 * Callbacks for three responses: Ser_First_Page, Ser_Product_Progress and Ser_FreeProduct, each
 * with a success method and a server-failure method. One wait pair, one onFailure taking a string
 * and the two block methods are shared by all three.
 */
public interface MainView {

    void showWait();

    void removeWait();

    void blockUser();

    void blockDevice();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_First_Page body);

    void Response(Ser_First_Page body);

    void onServerFailureProductProgress(Ser_Product_Progress body);

    void ResponseProductProgress(Ser_Product_Progress body);

    void onServerFailureFreeProduct(Ser_FreeProduct body);

    void ResponseFreeProduct(Ser_FreeProduct body);
}
