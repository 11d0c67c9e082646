/*
 * Dagger component that fills the @Inject members of activities and dialogs across the app. Its
 * only outside source is NetComponent, whose exposed Retrofit ApplicationModule turns into one
 * RetrofitApiInterface, kept for the life of this component by @ApplicationScope. The generated
 * builder needs a built NetComponent before build() succeeds. Each target calls its own method
 * with itself as the argument, and must do so before it reads any injected field, which stays null
 * until then.
 */
package garvidor.company.agaahimaali.Network;

import dagger.Component;
import garvidor.company.agaahimaali.Project.AllFiles.Act_AllFiles;
import garvidor.company.agaahimaali.Project.All_Tickets.Act_All_Tickets_Supporter;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Discuss;
import garvidor.company.agaahimaali.Project.Dialog_answer.Dialog_Answer_Question;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money.Act_Earns_Money;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details.Act_LastPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details.Act_RequestPayDetails;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet.Act_SubSet;
import garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns.Act_WayEarnsMoney;
import garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Dialog_Request_Gift;
import garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay.Dialog_RequestPayDetail;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Introduce.Activity.Act_Introduce_List;
import garvidor.company.agaahimaali.Project.Introduce.Dialog.Dialog_SendPhone;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation.Act_Activation;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Register.Act_Register;
import garvidor.company.agaahimaali.Project.Main.Activity.Act_Main;
import garvidor.company.agaahimaali.Project.Message.Activity.Message.Act_Message;
import garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle.Act_Message_Single;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Act_MoreFreeCourse;
import garvidor.company.agaahimaali.Project.Profile.Show.Act_Profile;
import garvidor.company.agaahimaali.Project.Rerouting.Act_Rerouting;
import garvidor.company.agaahimaali.Project.Question.Act_Question_List;
import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.Project.Single_Question.Dialog.Dialog_Edit_Question;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss.Act_Buy_AbleDiscuss;
import garvidor.company.agaahimaali.Project.Teacher.Send_Question.Act_Send_Question;
import garvidor.company.agaahimaali.Project.Teacher.TeacherList.Act_Teacher;
import garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket.Act_AllTicket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Detail.Act_Deatil_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket.Act_Reapitive_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Search.Act_Search_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.Project.Training.Activity.All_Train.Act_all_TrainList;
import garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle.Act_Train_Single;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff.ActivityPayment_codeoff;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge.Act_WalletCharge;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog.Dialog_Codeoff;

@ApplicationScope
@Component(dependencies = NetComponent.class, modules = ApplicationModule.class)
public interface ApplicationComponent {
    // Account
    void inject_check_active(Splash splash);

    void inject_register(Act_Register act_register);

    void inject_activation(Act_Activation act_activation);

    /**
     * Every method returns void: the target object is filled in place, not returned.
     */
    void inject_profile(Act_Profile act_profile);

    // Home and trainings
    void inject_first_page(Act_Main act_main);

    void inject_more_freeCourse(Act_MoreFreeCourse act_moreFreeCourse);

    void inject_all_train(Act_all_TrainList act_all_trainList);

    void inject_train_single(Act_Train_Single act_train_single);

    void inject_free_course(Act_FreeCourse act_freeCourse);

    // Course files
    void inject_all_files(Act_AllFiles act_allFiles);

    void inject_rerouting(Act_Rerouting act_rerouting);

    void inject_course(Act_Course act_course);

    // Tickets
    void inject_TiketList(Act_AllTicket act_allTicket);

    /**
     * Dagger matches injection methods by parameter type alone, so the name is free. This one
     * serves Act_Reapitive_Tiket.
     */
    void inject_Question_single(Act_Reapitive_Tiket act_reapitive_tiket);

    void inject_ticket_search(Act_Search_Tiket act_search_tiket);

    void inject_creat_message(Act_Send_Tiket act_send_tiket);

    void inject_list_tiket(Act_Deatil_Tiket act_deatil_tiket);

    void inject_list_allTicket(Act_All_Tickets_Supporter act_all_tickets_supporter);

    void inject_single_tiket(Act_Single_Tiket act_single_tiket);

    // Questions and teachers
    void inject_Singlequestion_list(Act_Single_Question_List act_single_question_list);

    /**
     * Dialogs are injected the same way as activities. Dagger does not construct the dialog, so
     * the dialog must pass itself in before it uses any injected member.
     */
    void inject_dialog_answer(Dialog_Answer_Question dialog_answer_question);

    void inject_edit_question(Dialog_Edit_Question dialog_edit_question);

    void inject_Teacher_List(Act_Teacher act_teacher);

    void inject_creat_questin(Act_Send_Question act_send_question);

    void inject_question_list(Act_Question_List act_question_list);

    // Discussion and access
    void inject_comment_discuss(Act_Discuss act_discuss);

    void inject_buyable_discuss(Act_Buy_AbleDiscuss act_buy_ableDiscuss);

    // Wallet, earnings and messages
    void inject_walletcharge(Act_WalletCharge act_walletCharge);

    void inject_Way_EarnsMoney(Act_WayEarnsMoney act_wayEarnsMoney);

    void inject_last_pay(Act_LastPayDetails act_lastPayDetails);

    void inject_moreInfo_paydetail(Act_RequestPayDetails act_requestPayDetails);

    void inject_subset_list(Act_SubSet act_subSet);

    void inject_dialog_payDetail(Dialog_RequestPayDetail dialog_requestPayDetail);

    void inject_dialog_request(Dialog_Request_Gift dialog_request_gift);

    void inject_introduce_list(Act_Introduce_List act_introduce_list);

    void inject_introduce_Add_Check(Dialog_SendPhone dialog_sendPhone);

    void inject_Message(Act_Message act_message);

    void inject_message_single(Act_Message_Single act_message_single);

    void inject_earns_money(Act_Earns_Money act_earns_money);

    void inject_payment_codeoff(ActivityPayment_codeoff activityPayment_codeoff);

    void inject_codeoff(Dialog_Codeoff dialog_codeoff);
}
