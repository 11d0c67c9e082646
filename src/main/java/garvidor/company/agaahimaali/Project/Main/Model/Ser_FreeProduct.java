/*
 * Wraps the list of free products that the server returns under data.
 */
package garvidor.company.agaahimaali.Project.Main.Model;

import java.util.List;

public class Ser_FreeProduct {

    private List<Obj_FreeProduct> data;

    public List<Obj_FreeProduct> getData() {
        return data;
    }
}
