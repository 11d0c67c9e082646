/*
 * The reply that getList hands to BuyAbleDiscussView on a 200: a reason_buy_message string and a
 * list of Obj_Data items.
 */
package garvidor.company.agaahimaali.Project.Teacher.Model;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

public class Ser_BuyAble_Discuss {

    private String reason_buy_message;
    private List<Obj_Data> data;

    public String getReason_buy_message() {
        return reason_buy_message;
    }

    public List<Obj_Data> getData() {
        return data;
    }
}
