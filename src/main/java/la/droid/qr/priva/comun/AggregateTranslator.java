/*
 * Chains several CharSequenceTranslator objects and hands each input position to the first one
 * that consumes characters there.
 */
package la.droid.qr.priva.comun;

import java.io.IOException;
import java.io.Writer;

/**
 * Executes a sequence of translators one after the other. Execution ends whenever 
 * the first translator consumes code points from the input.
 */
public class AggregateTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;
    
    public AggregateTranslator(CharSequenceTranslator... translators) {
        // The array is cloned, so later changes to the caller's array do not change the chain. A
        // null array stays null, and translate would then fail.
        this.translators = ArrayUtils_clone(translators);
    }
    
    public static <T> T[] ArrayUtils_clone(T[] array) {
        return array == null ? null : (T[]) array.clone();
    }

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        for (CharSequenceTranslator translator : translators) {
            int consumed = translator.translate(input, index, out);
            // Order matters: an earlier translator that consumes input hides every later one.
            // Returning 0 tells the caller that nothing matched.
            if(consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

}
