/*
 * Body of one page of free files: the items, each an Obj_FreeProduct, are read through getList.
 */
package garvidor.company.agaahimaali.Project.AllFiles.Models;

import java.util.List;

import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;

public class Ser_AllFiles {

    private List<Obj_FreeProduct> list;

    public List<Obj_FreeProduct> getList() {
        return list;
    }
}
