/*
 * Background service that turns the extras of each start Intent into a single server request. When
 * both a username and a password arrive, it sends an encrypted login request; otherwise the task
 * id selects a registration, a restaurant registration or a purchase request. The login and
 * registration paths also schedule a session through MyProfileUpdater. Requests run as async
 * tasks, and the Intent values are kept in fields between start commands.
 */
package app.droid.lib;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;

import java.util.List;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.gcm.RegistrationStore;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.RestaurantUserType;
import la.droid.lib.zapper.constant.TaskType;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zapper.remote.objects.LoginRequest;
import la.droid.lib.zapper.remote.objects.MyProfileParams;
import la.droid.lib.zapper.remote.objects.QuestionAnswer;
import la.droid.lib.zapper.remote.objects.RegistrationRequest;
import la.droid.lib.zapper.remote.objects.RegistrationRequestData;
import la.droid.lib.zapper.remote.objects.RestaurantRegisterData;

public class MyProfileService extends Service {

    /**
     * Each command overwrites taskId and the string fields, but answers and restaurantData change
     * only when a matching extra is present, so they can keep values from an earlier command.
     */
    private int taskId;
    private String sessionId;
    private List<QuestionAnswer> answers;
    private String encryptionKey;

    /**
     * Extra keys that callers use to fill the start Intent.
     */
    public static String extraTaskId = "PARAM_TASK_ID";
    public static String extraSessionId = "PARAM_SESSION_ID";
    public static String extraArrays = "PARAM_ARRAYS";
    public static String extraEncryptionKey = "PARAM_ENCRYPTION_KEY";
    public static String extraUsername = "PARAM_USERNAME";
    public static String extraPassword = "PARAM_PASSWORD";
    public static String extraMerchant = "PARAM_MERCHANT";
    public static String extraSite = "PARAM_SITE";
    public static String extraRestaurant = "PARAM_RESTAURANT";

    private String username;
    private String password;
    private String merchant;
    private String site;
    private RestaurantRegisterData restaurantData;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all work happens through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtil.logMessage("MyProfileService", "onStartCommand");
        // A null intent, as delivered when the system restarts a START_STICKY service, skips all
        // work.
        if(intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            sessionId = extras.getString(extraSessionId);
            // Becomes 0 when the extra is absent.
            taskId = extras.getInt(extraTaskId);
            merchant = extras.getString(extraMerchant);
            site = extras.getString(extraSite);
            // Both object extras are checked by type, so a value of another class is ignored and
            // the field keeps its previous content.
            if(extras.get(extraArrays) != null && extras.get(extraArrays) instanceof MyProfileParams) {
                answers = ((MyProfileParams)extras.get(extraArrays)).getQuestionAnswers();
            }
            if(extras.get(extraRestaurant) != null && extras.get(extraRestaurant) instanceof RestaurantRegisterData) {
                restaurantData = (RestaurantRegisterData)extras.get(extraRestaurant);
            }
            encryptionKey = extras.getString(extraEncryptionKey);
            username = extras.getString(extraUsername);
            password = extras.getString(extraPassword);
            // Credentials take priority over the task id: when username and password are both
            // present, a login request is sent whatever the task id.
            if(username != null && password != null){
                Gson serializer = new Gson();
                String passwordRequest = serializer.toJson(new LoginRequest(username, password));
                String data = null;
                try {
                    // Cipher failures are swallowed and leave data null, so no request is sent and
                    // no session is scheduled.
                    data = new Cipher(encryptionKey, true, getApplicationContext()).encrypt(passwordRequest, null);
                } catch (Exception e) {

                }
                if(data != null) {
                    RegistrationRequest request = new RegistrationRequest();
                    request.setTaskId(taskId);
                    request.setSessionId(sessionId);
                    request.setData(data);
                    // Only the login and purchase requests set a request type; the registration
                    // request leaves it unset.
                    request.setRequestType("loginrequest");

                    CommonUtil.executeAsyncTask(new RegisterUserTask(getApplicationContext(), sessionId, request), new Void[0]);

                    // The last argument is true for login and false for registration; the purchase
                    // path schedules no session.
                    MyProfileUpdater.scheduleSession(getApplicationContext(), sessionId, encryptionKey, merchant, site, true);
                }
            }
            else {
                if(taskId == TaskType.REGISTRATION.getCode()) {
                    Gson serializer = new Gson();
                    // Reached only when username or password is missing, so the password passed
                    // here may be null.
                    String registrationRequest = serializer.toJson(new RegistrationRequestData(answers, password));
                    String data = null;
                    try {
                        data = new Cipher(encryptionKey, true, getApplicationContext()).encrypt(registrationRequest, null);
                    } catch (Exception e) {

                    }
                    if(data != null) {
                        RegistrationRequest request = new RegistrationRequest();
                        request.setTaskId(taskId);
                        request.setSessionId(sessionId);
                        request.setData(data);

                        CommonUtil.executeAsyncTask(new RegisterUserTask(getApplicationContext(), sessionId, request), new Void[0]);

                        MyProfileUpdater.scheduleSession(getApplicationContext(), sessionId, encryptionKey, merchant, site, false);
                    }
                }
                else if(taskId == TaskType.RESTAURANT_REGISTRATION.getCode()){
                    // Needs restaurantData and answers from this or an earlier command. It fills
                    // the device id and push token, then the names and phone number from the
                    // matching answers.
                    restaurantData.setDeviceId(InstallationId.getInstallationId(this));
                    restaurantData.setPushToken(new RegistrationStore(this).getRegistrationId());
                    for (QuestionAnswer answer: answers){
                        if (answer.getQuestionId() == QuestionEnum.FIRSTNAME.getCode()){
                            restaurantData.setFirstName(answer.getAnswerValue());
                        }else if (answer.getQuestionId() == QuestionEnum.LASTNAME.getCode()){
                            restaurantData.setLastName(answer.getAnswerValue());
                        }else if (answer.getQuestionId() == QuestionEnum.PHONE_NUMBER.getCode()){
                            String phone = answer.getAnswerValue();
                            // Phone values shorter than 5 characters are skipped; longer ones lose
                            // every "+", so "+12345" becomes "12345".
                            if (phone != null && phone.length() >= 5) {
                                String cleanedPhone = phone.replace("+", "");
                                restaurantData.setMsisdn(cleanedPhone);
                            }
                        }
                    }
                    // Every restaurant registration from this path is typed as WAITER, and it
                    // sends no encrypted payload and schedules no session.
                    restaurantData.setType(RestaurantUserType.WAITER.getValue());

                    CommonUtil.executeAsyncTask(new RestaurantRegisterTask(getApplicationContext(), merchant, site, restaurantData), new Void[0]);
                }
                else{
                    // Any other task id leaves the service idle for this command.
                    if(taskId == TaskType.PURCHASE.getCode()) {
                        Gson serializer = new Gson();
                        // The type "paymentrequest" goes both into the encrypted payload and onto
                        // the outer request.
                        String registrationRequest = serializer.toJson(new RegistrationRequestData(answers, null, "paymentrequest"));
                        String data = null;
                        try {
                            data = new Cipher(encryptionKey, true, getApplicationContext()).encrypt(registrationRequest, null);
                        } catch (Exception e) {

                        }
                        if(data != null) {
                            RegistrationRequest request = new RegistrationRequest();
                            request.setTaskId(taskId);
                            request.setSessionId(sessionId);
                            request.setData(data);
                            request.setRequestType("paymentrequest");

                            CommonUtil.executeAsyncTask(new RegisterUserTask(getApplicationContext(), sessionId, request), new Void[0]);
                        }
                    }
                }
            }
        }

        // START_STICKY asks the system to restart the service after it is killed, and that restart
        // delivers the null intent handled above. The service does not stop itself here.
        return START_STICKY;
    }
}
