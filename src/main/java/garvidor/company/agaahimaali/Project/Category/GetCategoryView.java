/*
 * Callbacks GetCategoryPresenter uses for the category wait state, the loaded categories, a server
 * error and a transport failure.
 */
package garvidor.company.agaahimaali.Project.Category;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;

public interface GetCategoryView {
    void showWaitCategory();

    void removeWaitCategory();

    void onFailureCategory(String msgError);

    void onServerFailureCategory(Ser_Category ser_categories);

    void GetCategory(Ser_Category ser_categories);
}
