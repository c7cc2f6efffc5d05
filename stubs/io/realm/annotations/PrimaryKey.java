// Stand-in for Realm Java 10 (io.realm:realm-android), whose native library cannot load on this host.
// The field createObject(class, key) fills; two objects of a class may not share its value.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
