/*
 * Process-wide static store for parsed data lists and the current login. setListLogin installs a
 * login and copies its token and uid into the first UserLoginData entry. cleanAll resets every
 * list and the login to null.
 */
package talvifen.core.entity.been;

import talvifen.core.entity.user.Login_Uc;

import java.util.ArrayList;
import java.util.List;

public final class CoreConfig {

    /**
     ** 各模块解析json数据的数据模板
     **/
    public static List<UserLoginData> listUserLoginData = null;

    public static List<MyInfoData> listMyInfo = null;

    public static List<MyPersonalProfileData> listMyPersonalProfile = null;

    public static List<FourSAdvisoryHotlineSortData> listFourSAdvisoryHotlineSort = null;

    public static List<MyCarRecordListData> listMyCarRecord = null;

    public static List<FourSMaintenanceAppointmentData> listFourSMaintenanceAppointment = null;

    public static List<CertificateVoucherListData> listCertificateVoucher = null;

    public static List<CashVoucherListData> listCashVoucher = null;

    public static List<ViolationQueryResultsData> listViolationQueryResults = null;

    public static List<FindPasswordData> listFindPassword = null;

    /**
     * 记录当前登入账号信息
     */
    public static Login_Uc login = null;

    public static Login_Uc getListLogin() {
        return login;
    }

    public static void setListLogin(Login_Uc login_Uc) {
        login = login_Uc;

        // A null argument is replaced by a Login_Uc built from 0 and an empty string, so the
        // copies below never dereference null.
        if (login == null) {
            login = new Login_Uc(0, "");
        }
        // Creating one blank entry when the list is null or empty guarantees that get(0) below has
        // an element to update.
        if (listUserLoginData == null || listUserLoginData.size() == 0) {
            listUserLoginData = new ArrayList<UserLoginData>();
            UserLoginData mUserLoginData = new UserLoginData();
            listUserLoginData.add(mUserLoginData);
        }

        // Only the first entry is written: the token goes into its terminal id and the uid into
        // its user id, and any later entries are left alone.
        listUserLoginData.get(0).setTerminalid(login.getToken());
        listUserLoginData.get(0).setUserid(login.getUid());
    }

    /**
     ** 清空 当前登入账号信息
     **/
    public static void cleanAll() {
        listUserLoginData = null;
        listMyInfo = null;
        listMyPersonalProfile = null;
        listFourSAdvisoryHotlineSort = null;
        listMyCarRecord = null;
        listFourSMaintenanceAppointment = null;
        listCertificateVoucher = null;
        listCashVoucher = null;
        listViolationQueryResults = null;
        listFindPassword = null;

        login = null;
    }

}
