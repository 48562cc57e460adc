/*
 * Empty subtype of CreateSessionDataRequest that adds no fields or methods of its own.
 */
package la.droid.lib.zapper.remote.objects;

public class RegisterUserRequest extends CreateSessionDataRequest {

}
