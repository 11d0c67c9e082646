package garvidor.company.agaahimaali.Project.Course.Model;

public class Ser_Products_Detail {
}
