// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// The name a field has in the stored schema (and in queries) when it differs from the Java field name.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    String value();
}
