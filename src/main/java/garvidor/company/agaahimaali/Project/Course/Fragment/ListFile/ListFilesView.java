package garvidor.company.agaahimaali.Project.Course.Fragment.ListFile;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Project.Course.Model.Ser_Products_Detail;

public interface ListFilesView {
    void showWaitPercent();

    void removeWaitPercent();

    void ResponsePercent(Ser_Message ser_message);

    void onServerFailurePercent(Ser_Message ser_message);

    void onFailurePercent(String msgError);

    void showWait();

    void removeWait();

    void Get_List_Files(Ser_Products_Detail ser_products_detail);

    void onServerFailure(Ser_Products_Detail ser_products_detail);

    void onFailure(String msgError);

    void showWait_all_files();

    void removeWait_all_files();

    void Get_List_File_all_filess(Ser_Products_Detail ser_products_detail);

    void onServerFailure_all_files(Ser_Products_Detail ser_products_detail);

    void onFailure_all_files(String msgError);
}
