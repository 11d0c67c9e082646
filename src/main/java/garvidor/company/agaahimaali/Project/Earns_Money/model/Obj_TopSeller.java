/*
 * One entry of Ser_Earning's top_sellers. sumPrice stays a String as received and is never parsed
 * to a number here.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

public class Obj_TopSeller {

    private String name;
    private String family;
    private String sumPrice;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public String getAvatar() {
        return avatar;
    }
}
