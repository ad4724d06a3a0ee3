// The replacement ESS server's sign-in (stubs/server): a plain stand-in for the HR system's sign-in
// service. It accepts a seeded user with that password and refuses anything else.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class Login {

    private Login() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetLoginValidation", Login::validate);
    }

    /** RoutePlan/GetLoginValidation?Username&Password&devicedatetime&DeviceVersion&AppVersion */
    static EssServer.Reply validate(EssServer.Request request) {
        JsonObject employee = Store.employee(request.param("Username"));
        if (employee == null || !employee.get("Password").getAsString().equals(request.param("Password"))) {
            return EssServer.Reply.fail("Invalid user name or password");
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserId", employee.get("UserId").getAsString());
        user.addProperty("onBehalfRole", employee.get("onBehalfRole").getAsBoolean());
        user.addProperty("financeRole", employee.get("financeRole").getAsBoolean());
        user.addProperty("depart", employee.get("Department").getAsString());
        user.addProperty("guideLines", employee.get("guideLines").getAsString());
        JsonArray rows = new JsonArray();
        rows.add(user);
        return EssServer.Reply.ok("Signed in", "تم تسجيل الدخول", "UserDetails", rows);
    }
}
