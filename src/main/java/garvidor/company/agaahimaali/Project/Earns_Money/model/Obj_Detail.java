/*
 * One earning in Ser_Earning's my_earns: the user and product names, the product price, myPrice as
 * an int amount, and timePayment kept as a String. It has no setters, so values come only from
 * deserializing the response.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

public class Obj_Detail {

    private String nameUser;
    private String nameProduct;
    private int priceProduct;
    private int myPrice;
    private String timePayment;

    public String getNameUser() {
        return nameUser;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public int getPriceProduct() {
        return priceProduct;
    }

    public int getMyPrice() {
        return myPrice;
    }

    public String getTimePayment() {
        return timePayment;
    }
}
