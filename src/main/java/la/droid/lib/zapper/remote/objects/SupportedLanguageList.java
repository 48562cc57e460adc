package la.droid.lib.zapper.remote.objects;

/**
 * Adds no fields; it is parsed exactly like BaseResponse.
 */
public class SupportedLanguageList extends BaseResponse{
}
