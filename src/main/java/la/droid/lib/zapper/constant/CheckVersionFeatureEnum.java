/*
 * Named features, each carrying a fixed number read through getValue; RESTAURANT is 1.
 */
package la.droid.lib.zapper.constant;

public enum CheckVersionFeatureEnum {

    RESTAURANT (1);

    private int value;

    CheckVersionFeatureEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
