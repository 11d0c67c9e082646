/*
 * One slide; image is a path that ImageSlideAdapter appends to BASE_URL_FILE.
 */
package garvidor.company.agaahimaali.Slider;

public class Ser_Slider {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
