package la.droid.lib.zapper.remote.objects;

import java.io.Serializable;

/**
 * Empty marker type; it carries no fields, so serializing it yields an empty object.
 */
public class AnswersList implements Serializable {

}
