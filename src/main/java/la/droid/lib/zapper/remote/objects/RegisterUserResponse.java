/*
 * Empty subtype of BaseResponse that adds no fields or methods of its own.
 */
package la.droid.lib.zapper.remote.objects;

public class RegisterUserResponse extends BaseResponse{
}
