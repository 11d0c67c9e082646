/*
 * The free courses page's reply: the courses under data, each starting with an empty file list,
 * and the page's slider items.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse.Models;

import java.util.List;

import garvidor.company.agaahimaali.Slider.Ser_Slider;

public class Ser_SingleFreeProduct {

    private List<Obj_FreeCourse> data;
    private List<Ser_Slider> slider;

    public List<Obj_FreeCourse> getData() {
        return data;
    }

    public List<Ser_Slider> getSlider() {
        return slider;
    }
}
