// Stand-in for Firebase App Indexing (not on Maven Central): an action the app reports, with its token and status.
package com.google.firebase.appindexing;

public class Action {
    private final String actionToken;
    private final String actionStatus;

    public Action(String actionToken, String actionStatus) {
        this.actionToken = actionToken;
        this.actionStatus = actionStatus;
    }

    public String getActionToken() { return actionToken; }
    public String getActionStatus() { return actionStatus; }
}
