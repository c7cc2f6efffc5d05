// Stand-in for Play services' Smart Lock Credential (Play services are not on Maven Central): an id with its password.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;
    private final String name;
    private final String password;
    private final Uri profilePictureUri;

    private Credential(String id, String name, String password, Uri profilePictureUri) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPassword() { return password; }
    public Uri getProfilePictureUri() { return profilePictureUri; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeParcelable(profilePictureUri, flags);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString(), in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Credential[] newArray(int size) { return new Credential[size]; }
    };

    public static class Builder {
        private final String id;
        private String name;
        private String password;
        private Uri profilePictureUri;

        public Builder(String id) { this.id = id; }

        public Builder setName(String name) { this.name = name; return this; }
        public Builder setPassword(String password) { this.password = password; return this; }
        public Builder setProfilePictureUri(Uri uri) { this.profilePictureUri = uri; return this; }
        /**
         * The id is kept unchecked, even when null or blank, whereas Play services' Credential
         * rejects a null or empty id.
         */
        public Credential build() { return new Credential(id, name, password, profilePictureUri); }
    }
}
