/*
 * Receives the service's login result. Data in a successful response supplies the token, which is
 * set on the service and stored in preferences under "Token"; the login data itself goes to
 * CoreConfig. A failure leaves the token as it was, and while it is empty each location fix calls
 * login again.
 */
package talvifen.toyota.location;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.user.Login_Uc;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.util.Logger;

class LoginCallback implements ResponseCallback {

    final LocationService service;

    LoginCallback(LocationService service) {
        this.service = service;
    }
    @Override
    public void onSuccess(Response response) {
        if(null != response.data){
            Login_Uc loginData = (Login_Uc) response.data;
            service. token = loginData.getToken();
            CoreConfig.setListLogin(loginData);

            PreferenceHelper.putString(
                    "Token", service.token);
        }

    }

    @Override
    public void onFailed(Response response) {
        Logger. info("LocationService", "");
    }
}
