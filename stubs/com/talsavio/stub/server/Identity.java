// Stand-in for the identity server (OpenID Connect discovery, authorize, token, end-session under
// /identity, and under /identity_ as the cloud's), the cloud discovery service and tenant list (/discovery_, /cloud/...) and the feedback
// relay (/send_feedback), kept in memory.
package com.talsavio.stub.server;

import static com.talsavio.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsavio.stub.server.StubServer.Req;
import com.talsavio.stub.server.StubServer.Res;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Identity {
    private final StubServer server;
    private final Store store;
    /** Authorization code -> the request it answers; refresh token -> the grant it renews. */
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();

    Identity(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    Res handle(Req r, List<String> s) {
        String route = String.join("/", s).replaceFirst("^identity_/", "identity/");
        String issuer = r.base() + "/" + s.get(0); // the on-premise server's identity, or the cloud's (identity_)
        synchronized (store) {
            switch (route) {
                case "identity/.well-known/openid-configuration": return discovery(issuer);
                case "identity/connect/authorize": return authorize(r);
                case "identity/connect/token": return token(r, issuer);
                case "identity/connect/endsession": return endSession(r);
                case "identity/connect/userinfo": {
                    JsonObject user = store.user(r.header("authorization"));
                    return user == null ? Res.error(401, "Invalid token") : Res.ok(claims(user, issuer));
                }
                case "discovery_": {
                    JsonObject o = new JsonObject();
                    o.addProperty("tenants_url", r.base() + "/cloud/tenants");
                    o.addProperty("organization_url", r.base() + "/cloud/organization");
                    return authorized(r) ? Res.ok(o) : unauthorized(r);
                }
                case "send_feedback": return feedback(r);
                default:
                    if (route.startsWith("cloud/tenants")) return authorized(r) ? tenants(r, s) : unauthorized(r);
                    return Res.error(404, "No route for " + route);
            }
        }
    }

    private boolean authorized(Req r) {
        return store.user(r.header("authorization")) != null;
    }

    private static Res unauthorized(Req r) {
        return Res.error(401, "You are not authenticated!")
                .header("WWW-Authenticate", "Bearer realm=\"" + r.base() + "/identity\", error=\"invalid_token\"");
    }

    private Res discovery(String issuer) {
        JsonObject o = new JsonObject();
        o.addProperty("issuer", issuer);
        o.addProperty("authorization_endpoint", issuer + "/connect/authorize");
        o.addProperty("token_endpoint", issuer + "/connect/token");
        o.addProperty("userinfo_endpoint", issuer + "/connect/userinfo");
        o.addProperty("end_session_endpoint", issuer + "/connect/endsession");
        o.addProperty("jwks_uri", issuer + "/.well-known/openid-configuration/jwks");
        o.add("response_types_supported", array("code"));
        o.add("subject_types_supported", array("public"));
        o.add("id_token_signing_alg_values_supported", array("HS256"));
        o.add("grant_types_supported", array("authorization_code", "refresh_token"));
        o.add("code_challenge_methods_supported", array("plain", "S256"));
        o.add("scopes_supported", array("openid", "profile", "email", "offline_access"));
        return Res.ok(o);
    }

    /** Signs the user in at once (the login_hint user, else the seed's sso user) and redirects back with a code. */
    private Res authorize(Req r) {
        String redirect = r.param("redirect_uri");
        if (redirect == null || r.param("client_id") == null) return Res.error(400, "client_id and redirect_uri are required");
        String state = r.param("state");
        if (!"code".equals(r.param("response_type"))) return redirect(redirect, "error=unsupported_response_type", state);
        String hint = r.param("login_hint");
        JsonObject user = null;
        for (JsonObject u : store.set("Users")) {
            if (hint != null ? hint.equalsIgnoreCase(str(u, "UserName")) || hint.equalsIgnoreCase(str(u, "EmailAddress"))
                    : str(u, "UserName").equals(store.setting("ssoUser"))) user = u;
        }
        if (user == null) return redirect(redirect, "error=access_denied", state);
        String code = UUID.randomUUID().toString();
        JsonObject grant = new JsonObject();
        grant.addProperty("client_id", r.param("client_id"));
        grant.addProperty("redirect_uri", redirect);
        grant.addProperty("scope", r.param("scope"));
        grant.addProperty("nonce", r.param("nonce"));
        grant.addProperty("code_challenge", r.param("code_challenge"));
        grant.addProperty("code_challenge_method", r.param("code_challenge_method"));
        grant.addProperty("user", str(user, "UserName"));
        codes.put(code, grant);
        return redirect(redirect, "code=" + code, state);
    }

    private static Res redirect(String uri, String query, String state) {
        String location = uri + (uri.contains("?") ? "&" : "?") + query
                + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
        return Res.empty(302).header("Location", location);
    }

    private Res token(Req r, String issuer) {
        JsonObject grant;
        switch (String.valueOf(r.param("grant_type"))) {
            case "authorization_code":
                grant = codes.remove(String.valueOf(r.param("code")));
                if (grant == null || !str(grant, "redirect_uri").equals(r.param("redirect_uri"))) return oauthError("invalid_grant");
                if (!pkceMatches(grant, r.param("code_verifier"))) return oauthError("invalid_grant");
                break;
            case "refresh_token":
                grant = refreshTokens.remove(String.valueOf(r.param("refresh_token")));
                if (grant == null) return oauthError("invalid_grant");
                break;
            default:
                return oauthError("unsupported_grant_type");
        }
        JsonObject user = server.store.set("Users").stream().filter(u -> str(u, "UserName").equals(str(grant, "user"))).findFirst().orElse(null);
        if (user == null) return oauthError("invalid_grant");
        long lifetime = Long.parseLong(store.setting("ssoTokenSeconds"));
        JsonObject claims = claims(user, issuer);
        claims.addProperty("aud", str(grant, "client_id"));
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + lifetime);
        if (grant.has("nonce") && !grant.get("nonce").isJsonNull()) claims.add("nonce", grant.get("nonce"));
        String idToken = jwt(claims);
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, grant);
        store.remember(idToken, user, lifetime); // the cloud discovery calls send the id token as bearer
        JsonObject o = new JsonObject();
        o.addProperty("access_token", store.issueToken(user, lifetime));
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", lifetime);
        o.addProperty("id_token", idToken);
        o.addProperty("refresh_token", refresh);
        o.add("scope", grant.get("scope"));
        return Res.ok(o).header("Cache-Control", "no-store");
    }

    private static boolean pkceMatches(JsonObject grant, String verifier) {
        String challenge = str(grant, "code_challenge");
        if (challenge == null) return true;
        if (verifier == null) return false;
        if (!"S256".equals(str(grant, "code_challenge_method"))) return challenge.equals(verifier);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject claims(JsonObject user, String issuer) {
        JsonObject c = new JsonObject();
        c.addProperty("iss", issuer);
        c.addProperty("sub", str(user, "Key"));
        c.addProperty("iat", System.currentTimeMillis() / 1000);
        c.add("name", user.get("FullName"));
        c.add("email", user.get("EmailAddress"));
        c.add("preferred_username", user.get("UserName"));
        c.addProperty("idp", "local");
        c.addProperty("prt_id", str(user, "Key"));
        return c;
    }

    /** An HS256 JWT signed with the seed's secret. */
    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(store.setting("jwtSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Res endSession(Req r) {
        String hint = r.param("id_token_hint");
        if (hint != null) store.revoke(hint);
        String back = r.param("post_logout_redirect_uri");
        if (back == null) return Res.text(200, "text/html", "<html><body>Signed out</body></html>");
        return redirect(back, "signed_out=true", r.param("state"));
    }

    private static Res oauthError(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return Res.json(400, o);
    }

    // ---- cloud discovery ----

    /** cloud/tenants?serviceType=orchestrator lists them; cloud/tenants/{id} is one with its service instances. */
    private Res tenants(Req r, List<String> s) {
        JsonArray all = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("tenants")) {
            JsonObject t = e.getAsJsonObject();
            if (s.size() > 2 && !s.get(2).equals(str(t, "id"))) continue;
            JsonObject o = t.deepCopy();
            o.addProperty("tenant_url", r.base() + "/cloud/tenants/" + str(t, "id"));
            JsonObject instance = new JsonObject();
            instance.addProperty("serviceType", "orchestrator");
            instance.addProperty("status", "Enabled");
            instance.addProperty("uri", r.base() + "/" + str(t, "organization") + "/" + str(t, "name") + "/orchestrator_");
            JsonArray instances = new JsonArray();
            instances.add(instance);
            o.add("tenantServiceInstances", instances);
            o.remove("organization");
            String type = r.param("serviceType");
            if (type == null || type.equals("orchestrator")) all.add(o);
        }
        if (s.size() > 2) return all.size() == 0 ? Res.error(404, "Tenant does not exist") : Res.ok(all.get(0));
        return Res.ok(all);
    }

    // ---- feedback relay ----

    private Res feedback(Req r) {
        if (!r.method.equals("POST")) return Res.error(405, "POST only");
        JsonObject body = r.json();
        if (!body.has("message") || body.get("message").getAsString().isBlank()) return Res.error(400, "message is required");
        body.addProperty("_Authorization", r.header("authorization"));
        body.addProperty("_ReceivedTime", Store.now());
        store.insert("Feedback", body);
        return Res.ok(new JsonObject());
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
