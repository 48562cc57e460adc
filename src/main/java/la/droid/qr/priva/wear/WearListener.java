package la.droid.qr.priva.wear;

/**
 * EScucha peticiones
 *
 */
public class WearListener extends la.droid.lib.wear.WearListener {

}
