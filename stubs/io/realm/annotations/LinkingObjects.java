// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// A RealmResults field that the stand-in fills with the objects whose field (the value) points at this one.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
