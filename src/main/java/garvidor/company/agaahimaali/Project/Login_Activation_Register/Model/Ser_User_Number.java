package garvidor.company.agaahimaali.Project.Login_Activation_Register.Model;

public class Ser_User_Number {
}
