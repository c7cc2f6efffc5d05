// Stand-in for the app's backend (the REST/OData API under api/, odata/, account/, forms/, tasks/),
// kept in memory in Store: lists page and filter as the app asks, actions change what later reads
// return, and a clock moves started jobs through their states and tells the hub.
package com.talsavio.stub.server;

import static com.talsavio.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.talsavio.stub.server.StubServer.Req;
import com.talsavio.stub.server.StubServer.Res;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Backend {
    private static final Set<String> OPEN = Set.of("api/Account/Authenticate", "account/forgotpassword",
            "odata/$metadata", "odata/Settings/GetAuthenticationSettings", "odata/Settings/GetLanguages");
    private static final Set<String> FINAL_STATES = Set.of("Faulted", "Successful", "Stopped");

    private final StubServer server;
    private final Store store;
    private final Map<String, byte[]> files = new HashMap<>();
    private ScheduledExecutorService clock;

    Backend(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    Res handle(Req r, List<String> segs) {
        // Drop the OData namespaces from action names: ".../UiPath.Server.Configuration.OData.StopJob" -> "StopJob".
        List<String> s = new ArrayList<>();
        for (String seg : segs) s.add(seg.replace("UiPath.Server.Configuration.OData.", "").replace("UiPathODataSvc.", ""));
        String route = String.join("/", s);
        if (s.get(0).equals("files")) return file(r, route.substring(6));
        if (Boolean.parseBoolean(store.setting("maintenance")) && !route.equals("odata/$metadata")) {
            return Res.error(503, 1025, "The server is in maintenance mode").header("X-UIPATH-Maintenance", "true");
        }
        JsonObject user = store.user(r.header("authorization"));
        if (user == null && !OPEN.contains(route)) {
            return Res.error(401, "You are not authenticated!")
                    .header("WWW-Authenticate", "Bearer realm=\"" + r.base() + "/identity\", error=\"invalid_token\"");
        }
        synchronized (store) {
            switch (s.get(0)) {
                case "odata": return odata(r, s, user);
                case "api": return api(r, route, user);
                case "account": return route.equals("account/forgotpassword") ? forgotPassword(r) : Res.error(404, "No such endpoint: " + route);
                case "forms": case "tasks": return forms(r, route, user);
                default: return licensing(r);
            }
        }
    }

    // ---- api/ ----

    private Res api(Req r, String route, JsonObject user) {
        switch (route) {
            case "api/Account/Authenticate": return authenticate(r.json());
            case "api/FoldersNavigation/GetFoldersForCurrentUser": {
                String search = r.param("searchText");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject f : store.set("Folders")) {
                    if (search == null || str(f, "DisplayName").toLowerCase().contains(search.toLowerCase())) hits.add(folder(f));
                }
                JsonObject body = new JsonObject();
                body.addProperty("Count", hits.size());
                body.add("PageItems", slice(hits, r.intParam("skip", 0), r.intParam("take", 100)));
                return Res.ok(body);
            }
            case "api/FoldersNavigation/GetFolderNavigationContextForCurrentUser": return folderContext(r);
            case "api/Stats/GetJobsStats": return stats(r, "Jobs", row -> str(row, "State"), "Successful", "Faulted", "Stopped", "Running", "Pending", "Suspended");
            case "api/Stats/GetSessionsStats": return stats(r, "Sessions",
                    row -> row.get("IsUnresponsive").getAsBoolean() ? "Unresponsive" : str(row, "State"), "Available", "Busy", "Disconnected", "Unresponsive");
            case "api/stats/GetLicenseStats": {
                JsonArray types = store.seed.getAsJsonObject("enums").getAsJsonArray("RobotType");
                JsonArray out = new JsonArray();
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                // Each day in the range repeats today's count of robots of each type, taken from
                // the current sessions. A real server reports the licenses used on each past day.
                for (int d = r.intParam("days", 1) - 1; d >= 0; d--) {
                    for (int t = 0; t < types.size(); t++) {
                        String type = types.get(t).getAsString();
                        long count = robots().stream().filter(x -> type.equals(str(x, "Type"))).count();
                        if (count == 0) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("robotType", t);
                        o.addProperty("count", count);
                        o.addProperty("timestamp", today.minusDays(d).atStartOfDay().toInstant(ZoneOffset.UTC).toString());
                        out.add(o);
                    }
                }
                return Res.ok(out);
            }
            default: return Res.error(404, "No such endpoint: " + route);
        }
    }

    private Res authenticate(JsonObject body) {
        String name = body.has("usernameOrEmailAddress") ? body.get("usernameOrEmailAddress").getAsString() : "";
        String tenancy = body.has("tenancyName") && !body.get("tenancyName").isJsonNull() ? body.get("tenancyName").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        JsonObject user = userByName(name);
        if (user == null || !password.equals(str(user, "_Password"))
                || !(tenancy.isEmpty() || tenancy.equalsIgnoreCase(str(user, "TenancyName")))) {
            return Res.error(400, 1000, "Invalid credentials, failed to login.");
        }
        if (license().get("IsExpired").getAsBoolean()) return Res.error(403, 1403, "The license has expired");
        JsonObject res = new JsonObject();
        res.addProperty("result", store.issueToken(user, Long.parseLong(store.setting("passwordTokenSeconds"))));
        res.add("targetUrl", JsonNull.INSTANCE);
        res.addProperty("success", true);
        res.add("error", JsonNull.INSTANCE);
        res.addProperty("unAuthorizedRequest", false);
        res.addProperty("__abp", true);
        user.addProperty("LastLoginTime", Store.now());
        return Res.ok(res);
    }

    JsonObject userByName(String name) {
        for (JsonObject u : store.set("Users")) {
            if (name.equalsIgnoreCase(str(u, "UserName")) || name.equalsIgnoreCase(str(u, "EmailAddress"))) return u;
        }
        return null;
    }

    private Res forgotPassword(Req r) {
        JsonObject reset = new JsonObject();
        reset.addProperty("TenancyName", r.param("tenancyName"));
        reset.addProperty("UsernameOrEmailAddress", r.param("usernameOrEmailAddress"));
        reset.addProperty("KnownUser", userByName(String.valueOf(r.param("usernameOrEmailAddress"))) != null);
        reset.addProperty("CreationTime", Store.now());
        store.insert("PasswordResets", reset);
        return Res.ok(new JsonObject());
    }

    private Res licensing(Req r) {
        JsonObject body = new JsonObject();
        body.add("accountLicense", store.seed.get("accountLicense"));
        return r.path.contains("accountLicenseWithMlKeys") ? Res.ok(body) : Res.error(404, "No such endpoint");
    }

    private Res stats(Req r, String set, java.util.function.Function<JsonObject, String> key, String... titles) {
        JsonArray out = new JsonArray();
        for (String title : titles) {
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("count", store.set(set).stream().filter(inFolder(r.header("x-uipath-organizationunitid"))).filter(row -> title.equals(key.apply(row))).count());
            o.addProperty("hasPermissions", true);
            out.add(o);
        }
        return Res.ok(out);
    }

    // ---- folders ----

    private JsonObject folder(JsonObject f) {
        JsonObject copy = Store.visible(f);
        copy.addProperty("HasChildren", store.set("Folders").stream().anyMatch(c -> str(f, "Id").equals(str(c, "ParentId"))));
        return copy;
    }

    private Res folderContext(Req r) {
        String id = r.param("folderId");
        JsonObject f = id == null || id.isEmpty() ? null : store.find("Folders", id);
        if (id != null && !id.isEmpty() && f == null) return Res.error(404, "Folder does not exist");
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject c : store.set("Folders")) {
            if (f == null ? !c.has("ParentId") || c.get("ParentId").isJsonNull() : str(f, "Id").equals(str(c, "ParentId"))) children.add(folder(c));
        }
        JsonArray ancestors = new JsonArray();
        for (JsonObject a = f; a != null && a.has("ParentId") && !a.get("ParentId").isJsonNull(); ) {
            a = store.find("Folders", str(a, "ParentId"));
            if (a == null) break;
            JsonObject item = new JsonObject();
            item.add("DisplayName", a.get("DisplayName"));
            item.add("Id", a.get("Id"));
            ancestors.add(item);
        }
        JsonObject body = new JsonObject();
        if (f != null) {
            body.add("Id", f.get("Id"));
            body.add("DisplayName", f.get("DisplayName"));
            body.add("IsSelectable", f.get("IsSelectable"));
            body.add("ProvisionType", f.get("ProvisionType"));
        }
        body.add("Ancestors", ancestors);
        body.add("ChildrenPage", slice(children, r.intParam("skip", 0), r.intParam("take", 100)));
        body.addProperty("ChildrenCount", children.size());
        return Res.ok(body);
    }

    private static JsonArray slice(List<JsonObject> rows, int skip, int take) {
        JsonArray out = new JsonArray();
        for (int i = skip; i < rows.size() && out.size() < take; i++) out.add(rows.get(i));
        return out;
    }

    // ---- odata/ ----

    private Res odata(Req r, List<String> s, JsonObject user) {
        if (s.size() < 2) return Res.error(404, "No entity set");
        if (s.get(1).equals("$metadata")) return metadata(r);
        String set = name(s.get(1));
        String key = args(s.get(1)).get("");
        String action = s.size() > 2 ? name(s.get(2)) : null;
        Map<String, String> args = s.size() > 2 ? args(s.get(2)) : Map.of();
        Predicate<JsonObject> folder = inFolder(r.header("x-uipath-organizationunitid"));
        if (action != null) return odataAction(r, set, key, action, args, user, folder);
        String method = r.method;
        if (key == null) {
            if (method.equals("GET")) return Res.ok(store.page(set, store.set(set), r, folder));
            if (method.equals("POST")) return create(r, set, user);
        } else {
            JsonObject row = store.find(set, key);
            if (row == null) return Res.error(404, set + " " + key + " does not exist");
            switch (method) {
                case "GET": return Res.ok(set.equals("Folders") ? folder(row) : Store.visible(row));
                case "DELETE":
                    store.set(set).remove(row);
                    return Res.empty(204);
                case "PATCH": case "PUT":
                    if (set.equals("ProcessSchedules")) scheduleFromRequest(row, r.json());
                    else r.json().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    if (set.equals("Webhooks")) return Res.ok(Store.visible(row));
                    return Res.empty(204);
                default: break;
            }
        }
        return Res.error(405, method + " not allowed on " + set);
    }

    private Res create(Req r, String set, JsonObject user) {
        JsonObject body = r.json();
        JsonObject row = new JsonObject();
        if (set.equals("ProcessSchedules")) {
            scheduleFromRequest(row, body);
        } else {
            body.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            if (set.equals("QueueDefinitions")) row.addProperty("_FolderId", r.header("x-uipath-organizationunitid"));
        }
        row.remove("Id");
        store.insert(set, row);
        if (!row.has("CreationTime")) row.addProperty("CreationTime", Store.now());
        return Res.json(201, Store.visible(row));
    }

    private Predicate<JsonObject> inFolder(String folderId) {
        return row -> {
            if (folderId == null || folderId.isEmpty()) return true;
            JsonElement f = row.has("_FolderId") ? row.get("_FolderId") : row.get("OrganizationUnitId");
            return f == null || f.isJsonNull() || f.getAsString().equals(folderId);
        };
    }

    private Res odataAction(Req r, String set, String key, String action, Map<String, String> args, JsonObject user,
                            Predicate<JsonObject> folder) {
        JsonObject body = r.method.equals("GET") ? new JsonObject() : r.json();
        switch (set + "/" + action) {
            case "Users/GetCurrentUser":
            case "Users/GetCurrentUserExtended": return Res.ok(Store.visible(user));
            case "Users/GetCurrentPermissions": {
                // The user's own permissions plus those the roles of the selected folder grant.
                JsonArray permissions = user.getAsJsonArray("_Permissions").deepCopy();
                JsonObject unit = store.find("Folders", String.valueOf(r.header("x-uipath-organizationunitid")));
                if (unit != null && unit.has("_Permissions")) permissions.addAll(unit.getAsJsonArray("_Permissions"));
                JsonObject o = new JsonObject();
                o.add("Permissions", permissions);
                o.add("UserId", user.get("Id"));
                return Res.ok(o);
            }
            case "Settings/GetWebSettings": return settings(r, "webSettings");
            case "Settings/GetAuthenticationSettings": return settings(r, "authenticationSettings");
            case "Features/GetFeatureFlags": return settings(r, "featureFlags");
            case "Settings/GetLanguages": return items(store.seed.getAsJsonArray("languages"));
            case "Settings/GetTimezones": return items(store.seed.getAsJsonArray("timezones"));
            case "Settings/GetLicense": return Res.ok(license());
            case "Jobs/StartJobs": return startJobs(body.getAsJsonObject("startInfo"), r.header("x-uipath-organizationunitid"));
            case "Jobs/StopJob": return stopJob(key, str(body, "strategy"));
            case "Jobs/ResumeJob": return resumeJob(str(body, "jobKey"));
            case "ExecutionMedia/DownloadMediaByJobId": return media(args.get("jobId"));
            case "LicensesRuntime/GetLicensesRuntime": {
                String type = args.get("robotType");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : store.set("Machines")) if (licensedFor(m, type)) rows.add(licenseRuntime(m));
                return Res.ok(store.page(set, rows, r, row -> true));
            }
            case "LicensesRuntime/ToggleEnabled": {
                JsonObject m = store.find("Machines", key);
                if (m == null) return Res.error(404, "Machine " + key + " does not exist");
                m.add("_Enabled", body.get("enabled"));
                return Res.empty(200);
            }
            case "Machines/GetAssignedMachines": return Res.ok(store.page(set, store.set("Machines"), r, row -> true));
            case "Machines/GetRuntimesForFolder": return runtimeCounts(r);
            case "Sessions/GetGlobalSessions": return Res.ok(store.page(set, store.set("Sessions"), r, row -> true));
            case "Sessions/GetMachineSessionRuntimesByFolderId": {
                String type = r.param("runtimeType");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject session : store.set("Sessions")) {
                    JsonObject rt = sessionRuntime(session);
                    if (type == null || type.isEmpty() || type.equalsIgnoreCase(str(rt, "RuntimeType"))) rows.add(rt);
                }
                return Res.ok(store.page(set, rows, r, row -> true));
            }
            case "Robots/GetRobotsFromFolder": return Res.ok(store.page(set, robots(), r, row -> true));
            case "Tasks/GetTasksAcrossFolders":
            case "Tasks/GetTasksAcrossFoldersForAdmin": return Res.ok(store.page(set, store.set("Tasks"), r, row -> true));
            case "Tasks/GetTaskUsers": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : store.set("Users")) rows.add(taskUser(u));
                return Res.ok(store.page(set, rows, r, row -> true));
            }
            case "Tasks/AssignTasks":
            case "Tasks/ReassignTasks": return assignTasks(body.getAsJsonArray("taskAssignments"), action.startsWith("Re") ? "Reassigned" : "Assigned", user);
            case "Tasks/UnassignTasks": return taskBatch(body, user, task -> {
                task.addProperty("Status", "Unassigned");
                task.add("AssignedToUser", JsonNull.INSTANCE);
                activity(task, "Unassigned", user, null);
            });
            case "Tasks/DeleteTasks": return taskBatch(body, user, task -> {
                task.addProperty("IsDeleted", true);
                activity(task, "Deleted", user, null);
            });
            case "TaskNotes/GetByTaskId": return Res.ok(store.page(set, store.set("TaskNotes"), r, row -> args.get("taskId").equals(str(row, "TaskId"))));
            case "TaskActivities/GetByTaskId": return Res.ok(store.page(set, store.set("TaskActivities"), r, row -> args.get("taskId").equals(str(row, "TaskId"))));
            case "QueueProcessingRecords/RetrieveQueuesProcessingStatus": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject q : store.set("QueueDefinitions")) if (folder.test(q)) rows.add(queueStatus(q));
                return Res.ok(store.page(set, rows, r, row -> true));
            }
            case "QueueProcessingRecords/RetrieveLastDaysProcessingRecords": return processingRecords(r,
                    Integer.parseInt(args.getOrDefault("daysNo", "1")), args.getOrDefault("queueDefinitionId", "0"));
            case "ProcessSchedules/SetEnabled": {
                for (JsonElement id : body.getAsJsonArray("scheduleIds")) {
                    JsonObject schedule = store.find("ProcessSchedules", id.getAsString());
                    if (schedule != null) schedule.add("Enabled", body.get("enabled"));
                }
                return Res.ok(new JsonObject());
            }
            case "ProcessSchedules/GetRobotIdsForSchedule": {
                JsonObject schedule = store.find("ProcessSchedules", args.get("key"));
                if (schedule == null) return Res.error(404, "Schedule does not exist");
                JsonObject o = new JsonObject();
                o.addProperty("@odata.context", r.base() + "/odata/$metadata#Collection(Edm.Int64)");
                o.add("value", schedule.has("_RobotIds") ? schedule.get("_RobotIds") : new JsonArray());
                return Res.ok(o);
            }
            case "Buckets/GetWriteUri":
            case "Buckets/GetReadUri": {
                JsonObject bucket = store.find("Buckets", key);
                if (bucket == null) return Res.error(404, "Bucket does not exist");
                JsonObject o = new JsonObject();
                o.addProperty("Uri", r.base() + "/files/" + key + "/" + r.param("path"));
                o.addProperty("Verb", action.equals("GetWriteUri") ? "PUT" : "GET");
                JsonObject headers = new JsonObject();
                if (action.equals("GetWriteUri")) {
                    JsonArray type = new JsonArray();
                    type.add(r.param("contentType") == null ? "application/octet-stream" : r.param("contentType"));
                    headers.add("Content-Type", type);
                }
                o.add("Headers", headers);
                return Res.ok(o);
            }
            case "Buckets/DeleteFile":
                return files.remove(key + "/" + r.param("path")) == null ? Res.error(404, "File does not exist") : Res.empty(204);
            default: return Res.error(404, "No such action: " + set + "/" + action);
        }
    }

    /** "Jobs(5)" -> "Jobs"; "GetByTaskId(taskId=3)" -> "GetByTaskId". */
    private static String name(String seg) {
        int p = seg.indexOf('(');
        return p < 0 ? seg : seg.substring(0, p);
    }

    /** The arguments in parentheses: a lone key goes under "", named ones under their names; quotes dropped. */
    private static Map<String, String> args(String seg) {
        Map<String, String> out = new LinkedHashMap<>();
        int p = seg.indexOf('(');
        if (p < 0 || !seg.endsWith(")")) return out;
        String inner = seg.substring(p + 1, seg.length() - 1);
        if (inner.isEmpty()) return out;
        for (String part : inner.split(",")) {
            int e = part.indexOf('=');
            out.put(e < 0 ? "" : part.substring(0, e).trim(), part.substring(e + 1).trim().replaceAll("^'|'$", ""));
        }
        return out;
    }

    private Res settings(Req r, String name) {
        JsonArray keys = new JsonArray(), values = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.seed.getAsJsonObject(name).entrySet()) {
            keys.add(e.getKey());
            values.add(e.getValue().getAsString().replace("${base}", r.base()));
        }
        JsonObject o = new JsonObject();
        o.add("Keys", keys);
        o.add("Values", values);
        return Res.ok(o);
    }

    private static Res items(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("Items", items);
        return Res.ok(o);
    }

    private Res metadata(Req r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<edmx:Edmx Version=\"4.0\" "
                + "xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices><Schema "
                + "Namespace=\"UiPath.Server.Configuration.OData\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
                + "<EntityContainer Name=\"DefaultContainer\">\n");
        // Only entity set names are listed. A real OData $metadata document also declares the
        // entity types, their properties and the actions.
        store.sets.keySet().stream().sorted().forEach(set -> xml.append("<EntitySet Name=\"").append(set).append("\"/>\n"));
        xml.append("</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>\n");
        return Res.text(200, "application/xml", xml.toString()).header("api-supported-versions", store.setting("apiVersion"));
    }

    private JsonObject license() {
        JsonObject license = store.seed.getAsJsonObject("license").deepCopy();
        JsonObject used = new JsonObject();
        for (JsonObject robot : robots()) {
            String type = str(robot, "Type");
            used.addProperty(type, (used.has(type) ? used.get(type).getAsInt() : 0) + 1);
        }
        license.add("Used", used);
        license.addProperty("IsExpired", Instant.parse(str(license, "ExpireDate")).isBefore(Instant.now()));
        return license;
    }

    // ---- robots, sessions, machines ----

    /** Robots are the ones the sessions carry. */
    private List<JsonObject> robots() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.set("Sessions")) if (s.get("Robot").isJsonObject()) out.add(s.getAsJsonObject("Robot"));
        return out;
    }

    private JsonObject sessionOf(String robotId) {
        for (JsonObject s : store.set("Sessions")) if (robotId != null && robotId.equals(str(s, "Robot/Id"))) return s;
        return null;
    }

    private JsonObject sessionRuntime(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("HostMachineName", s.get("HostMachineName"));
        o.add("IsUnresponsive", s.get("IsUnresponsive"));
        o.add("MachineId", s.get("MachineId"));
        o.add("MachineName", s.get("MachineName"));
        o.addProperty("MachineType", "Standard");
        o.add("ReportingTime", s.get("ReportingTime"));
        o.addProperty("RuntimeType", str(s, "Robot/Type"));
        o.addProperty("Runtimes", 1);
        o.addProperty("ServiceUserName", str(s, "Robot/Username"));
        o.add("SessionId", s.get("Id"));
        o.add("Status", s.get("State"));
        o.addProperty("UsedRuntimes", "Busy".equals(str(s, "State")) ? 1 : 0);
        return o;
    }

    private Res runtimeCounts(Req r) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonObject s : store.set("Sessions")) {
            int[] c = counts.computeIfAbsent(str(s, "Robot/Type"), k -> new int[3]);
            String state = str(s, "State");
            c[0]++;
            if (!"Disconnected".equals(state)) c[1]++;
            if ("Available".equals(state)) c[2]++;
        }
        JsonArray value = new JsonArray();
        counts.forEach((type, c) -> {
            JsonObject o = new JsonObject();
            o.addProperty("Type", type);
            o.addProperty("Total", c[0]);
            o.addProperty("Connected", c[1]);
            o.addProperty("Available", c[2]);
            value.add(o);
        });
        JsonObject o = new JsonObject();
        o.addProperty("@odata.context", r.base() + "/odata/$metadata#Collection(RuntimeCount)");
        o.add("value", value);
        return Res.ok(o);
    }

    private boolean licensedFor(JsonObject machine, String robotType) {
        if ("NonProduction".equals(robotType)) return machine.get("NonProductionSlots").getAsInt() > 0;
        if ("Unattended".equals(robotType)) return machine.get("UnattendedSlots").getAsInt() > 0;
        return store.set("Sessions").stream().anyMatch(s -> str(machine, "Id").equals(str(s, "MachineId")) && robotType.equals(str(s, "Robot/Type")));
    }

    private JsonObject licenseRuntime(JsonObject m) {
        int sessions = 0, busy = 0, online = 0;
        for (JsonObject s : store.set("Sessions")) {
            if (!str(m, "Id").equals(str(s, "MachineId"))) continue;
            sessions++;
            if ("Busy".equals(str(s, "State"))) busy++;
            if (!"Disconnected".equals(str(s, "State"))) online++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("Enabled", !m.has("_Enabled") || m.get("_Enabled").getAsBoolean());
        o.addProperty("ExecutingCount", busy);
        o.addProperty("IsLicensed", m.get("UnattendedSlots").getAsInt() + m.get("NonProductionSlots").getAsInt() > 0);
        o.addProperty("IsOnline", online > 0);
        o.add("Key", m.get("LicenseKey"));
        o.add("MachineId", m.get("Id"));
        o.add("MachineName", m.get("Name"));
        o.addProperty("RobotsCount", sessions);
        o.addProperty("Runtimes", m.get("UnattendedSlots").getAsInt());
        return o;
    }

    // ---- jobs ----

    private Res startJobs(JsonObject info, String folderId) {
        if (info == null) return Res.error(400, "startInfo is required");
        JsonObject release = store.find("Releases", str(info, "ReleaseKey"));
        if (release == null) return Res.error(404, "Process does not exist");
        List<String> robotIds = new ArrayList<>();
        if (info.has("RobotIds") && info.get("RobotIds").isJsonArray()) info.getAsJsonArray("RobotIds").forEach(e -> robotIds.add(e.getAsString()));
        if (info.has("MachineRobots") && info.get("MachineRobots").isJsonArray()) {
            info.getAsJsonArray("MachineRobots").forEach(e -> robotIds.add(str(e.getAsJsonObject(), "RobotId")));
        }
        String strategy = info.has("Strategy") ? info.get("Strategy").getAsString() : "JobsCount";
        if (strategy.equals("All")) robots().forEach(x -> robotIds.add(str(x, "Id")));
        int count = strategy.equals("Specific") || strategy.equals("All") ? robotIds.size()
                : Math.max(1, info.has("JobsCount") && !info.get("JobsCount").isJsonNull() ? info.get("JobsCount").getAsInt() : 1);
        JsonArray created = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject job = new JsonObject();
            job.addProperty("Key", UUID.randomUUID().toString());
            job.addProperty("State", "Pending");
            job.addProperty("JobPriority", info.has("JobPriority") && !info.get("JobPriority").isJsonNull()
                    ? info.get("JobPriority").getAsString() : str(release, "JobPriority"));
            String robotId = i < robotIds.size() ? robotIds.get(i) : null;
            JsonObject session = sessionOf(robotId);
            job.add("Robot", session == null ? JsonNull.INSTANCE : session.get("Robot").deepCopy());
            job.add("HostMachineName", session == null ? JsonNull.INSTANCE : session.get("HostMachineName"));
            job.add("Release", Store.visible(release));
            job.add("ReleaseName", release.get("Name"));
            job.addProperty("Source", "Manual");
            job.addProperty("SourceType", "Manual");
            job.addProperty("BatchExecutionKey", UUID.randomUUID().toString());
            job.addProperty("Info", "Job is pending");
            job.addProperty("CreationTime", Store.now());
            job.addProperty("Type", "Unattended");
            job.add("RuntimeType", info.has("RuntimeType") ? info.get("RuntimeType") : JsonNull.INSTANCE);
            job.add("InputArguments", info.has("InputArguments") ? info.get("InputArguments") : JsonNull.INSTANCE);
            job.addProperty("HasMediaRecorded", false);
            job.add("_FolderId", release.has("_FolderId") ? release.get("_FolderId") : folderId == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(folderId));
            job.addProperty("_Next", System.currentTimeMillis() + seconds("jobStartSeconds"));
            store.insert("Jobs", job);
            created.add(Store.visible(job));
            server.hub.jobChanged(job.get("Id").getAsInt());
        }
        JsonObject o = new JsonObject();
        o.add("value", created);
        return Res.ok(o);
    }

    private Res stopJob(String id, String strategy) {
        JsonObject job = store.find("Jobs", id);
        if (job == null) return Res.error(404, "Job does not exist");
        String state = str(job, "State");
        if (FINAL_STATES.contains(state)) return Res.error(400, "The job is not running");
        if (state.equals("Pending")) {
            finish(job, "Stopped", "Job stopped before it started");
        } else {
            // The strategy comes by name ("SoftStop"/"Kill") or by its enum number ("1"/"2").
            job.addProperty("State", "Kill".equalsIgnoreCase(strategy) || "2".equals(strategy) ? "Terminating" : "Stopping");
            job.addProperty("_Next", System.currentTimeMillis() + seconds("jobStopSeconds"));
            server.hub.jobChanged(job.get("Id").getAsInt());
        }
        return Res.empty(200);
    }

    private Res resumeJob(String jobKey) {
        JsonObject job = store.find("Jobs", jobKey);
        if (job == null) return Res.error(404, "Job does not exist");
        if (!"Suspended".equals(str(job, "State"))) return Res.error(400, "Only a suspended job can be resumed");
        job.addProperty("State", "Resumed");
        job.addProperty("_Next", System.currentTimeMillis() + seconds("jobStartSeconds"));
        server.hub.jobChanged(job.get("Id").getAsInt());
        return Res.empty(200);
    }

    private long seconds(String name) {
        return (long) (Double.parseDouble(store.setting(name)) * 1000);
    }

    void startClock() {
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-job-clock");
            t.setDaemon(true);
            return t;
        });
        // Jobs move on only through this timer, checked every 200 ms, after the delays in the
        // jobStartSeconds, jobRunSeconds and jobStopSeconds settings. On a real server, a job
        // changes state as the robot running it reports back.
        clock.scheduleWithFixedDelay(() -> {
            try {
                synchronized (store) {
                    tick();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    void stopClock() {
        if (clock != null) clock.shutdownNow();
    }

    /** Moves jobs whose time has come: Pending -> Running (on a free robot) -> Successful or Faulted;
     * Stopping/Terminating -> Stopped; Resumed -> Running. */
    private void tick() {
        long now = System.currentTimeMillis();
        for (JsonObject job : new ArrayList<>(store.set("Jobs"))) {
            if (!job.has("_Next") || job.get("_Next").getAsLong() > now) continue;
            switch (str(job, "State")) {
                case "Pending": {
                    JsonObject session = job.get("Robot").isJsonObject() ? sessionOf(str(job, "Robot/Id")) : freeSession();
                    if (session == null || !"Available".equals(str(session, "State"))) break;
                    job.add("Robot", session.get("Robot").deepCopy());
                    job.add("HostMachineName", session.get("HostMachineName"));
                    setSession(session, "Busy");
                    job.addProperty("State", "Running");
                    job.addProperty("StartTime", Store.now());
                    job.addProperty("Info", "Job is running");
                    job.addProperty("_Next", now + seconds("jobRunSeconds"));
                    log(job, "Info", str(job, "ReleaseName") + " execution started");
                    // A job that starts here at once marks the oldest New item of its process's
                    // queue as InProgress. On a real server, an item is taken only when the
                    // running process asks the queue for one.
                    takeQueueItem(job);
                    server.hub.jobChanged(job.get("Id").getAsInt());
                    break;
                }
                case "Running": {
                    // Whether a run faults depends only on "[fails]" appearing in the process
                    // description. A real job faults when its process fails on the robot.
                    boolean fails = job.getAsJsonObject("Release").has("Description")
                            && str(job, "Release/Description").contains("[fails]");
                    if (fails) job.addProperty("HasMediaRecorded", true);
                    finish(job, fails ? "Faulted" : "Successful", fails ? "Job failed: the process threw an exception" : "Job completed");
                    break;
                }
                case "Stopping": case "Terminating": finish(job, "Stopped", "Job stopped"); break;
                case "Resumed":
                    job.addProperty("State", "Running");
                    job.addProperty("_Next", now + seconds("jobRunSeconds"));
                    server.hub.jobChanged(job.get("Id").getAsInt());
                    break;
                default: job.remove("_Next");
            }
        }
    }

    /** A running job works the oldest new item of a queue that its process serves. */
    private void takeQueueItem(JsonObject job) {
        for (JsonObject q : store.set("QueueDefinitions")) {
            if (!str(job, "Release/Id").equals(str(q, "ReleaseId"))) continue;
            for (JsonObject item : store.set("QueueItems")) {
                if (!"New".equals(str(item, "Status")) || !str(q, "Id").equals(str(item, "QueueDefinitionId"))) continue;
                item.addProperty("Status", "InProgress");
                item.addProperty("StartProcessing", Store.now());
                item.add("Robot", job.get("Robot"));
                job.add("_ItemId", item.get("Id"));
                return;
            }
        }
    }

    private JsonObject freeSession() {
        for (JsonObject s : store.set("Sessions")) {
            if ("Available".equals(str(s, "State")) && !s.get("IsUnresponsive").getAsBoolean()) return s;
        }
        return null;
    }

    private void setSession(JsonObject session, String state) {
        session.addProperty("State", state);
        session.addProperty("ReportingTime", Store.now());
        server.hub.sessionChanged(session.getAsJsonObject("Robot").get("Id").getAsInt());
    }

    private void finish(JsonObject job, String state, String info) {
        job.addProperty("State", state);
        job.addProperty("EndTime", Store.now());
        job.addProperty("Info", info);
        job.remove("_Next");
        // Output arguments are always an empty JSON object here, whereas a real job returns the
        // values its process set.
        if (state.equals("Successful")) job.addProperty("OutputArguments", "{}");
        JsonObject session = job.get("Robot").isJsonObject() ? sessionOf(str(job, "Robot/Id")) : null;
        if (session != null && "Busy".equals(str(session, "State"))) setSession(session, "Available");
        log(job, state.equals("Faulted") ? "Error" : "Info", str(job, "ReleaseName") + " execution ended: " + info);
        JsonObject item = job.has("_ItemId") ? store.find("QueueItems", str(job, "_ItemId")) : null;
        if (item != null) {
            item.addProperty("Status", state.equals("Stopped") ? "New" : state.equals("Faulted") ? "Failed" : "Successful");
            if (state.equals("Faulted")) item.addProperty("ProcessingExceptionType", "ApplicationException");
            item.addProperty("EndProcessing", state.equals("Stopped") ? null : Store.now());
        }
        if (state.equals("Faulted")) {
            JsonObject alert = new JsonObject();
            alert.addProperty("NotificationName", "Job.Faulted");
            alert.addProperty("Data", "{\"JobId\":" + job.get("Id") + ",\"ProcessName\":\"" + str(job, "ReleaseName") + "\"}");
            alert.addProperty("Component", "Jobs");
            alert.addProperty("Severity", "Error");
            alert.addProperty("CreationTime", Store.now());
            alert.addProperty("State", "Unread");
            alert.addProperty("UserNotificationId", UUID.randomUUID().toString());
            alert.addProperty("Id", UUID.randomUUID().toString());
            store.set("Alerts").add(alert);
        }
        server.hub.jobChanged(job.get("Id").getAsInt());
    }

    private void log(JsonObject job, String level, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("Level", level);
        row.addProperty("WindowsIdentity", job.get("Robot").isJsonObject() ? str(job, "Robot/Username") : null);
        row.add("ProcessName", job.get("ReleaseName"));
        row.addProperty("TimeStamp", Store.now());
        row.addProperty("Message", message);
        row.add("JobKey", job.get("Key"));
        row.addProperty("RawMessage", "{\"message\":\"" + message + "\",\"level\":\"" + level + "\"}");
        row.addProperty("RobotName", job.get("Robot").isJsonObject() ? str(job, "Robot/Name") : null);
        row.addProperty("MachineId", job.get("Robot").isJsonObject() ? str(job, "Robot/MachineId") : null);
        store.insert("RobotLogs", row);
    }

    /** A zip holding one screenshot of the failed job, drawn from its data (the app unpacks the archive). */
    private Res media(String jobId) {
        JsonObject job = store.find("Jobs", jobId);
        if (job == null || !job.get("HasMediaRecorded").getAsBoolean()) return Res.error(404, "No media recorded for this job");
        // The media is a single image drawn from the job's name and info, and it exists only for
        // jobs that faulted here. A real server serves the screenshots the robot recorded during
        // the run.
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xB00020));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.WHITE);
        g.drawString(str(job, "ReleaseName") + " #" + jobId, 10, 30);
        g.drawString(String.valueOf(str(job, "Info")), 10, 60);
        g.dispose();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("screenshot_" + jobId + ".png"));
            ImageIO.write(image, "png", out);
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Res(200, "application/zip", zip.toByteArray());
    }

    // ---- queues ----

    private JsonObject queueStatus(JsonObject q) {
        int[] c = new int[5]; // new, in progress, successful, application, business
        String last = null;
        for (JsonObject item : store.set("QueueItems")) {
            if (!str(q, "Id").equals(str(item, "QueueDefinitionId"))) continue;
            switch (String.valueOf(str(item, "Status"))) {
                case "New": c[0]++; break;
                case "InProgress": c[1]++; break;
                case "Successful": c[2]++; break;
                case "Failed": c["BusinessException".equals(str(item, "ProcessingExceptionType")) ? 4 : 3]++; break;
                default: break;
            }
            String end = str(item, "EndProcessing");
            if (end != null && (last == null || end.compareTo(last) > 0)) last = end;
        }
        JsonObject o = new JsonObject();
        o.add("Id", q.get("Id"));
        o.add("QueueDefinitionId", q.get("Id"));
        o.add("QueueDefinitionName", q.get("Name"));
        o.add("QueueDefinitionDescription", q.get("Description"));
        o.add("QueueDefinitionAcceptAutomaticallyRetry", q.get("AcceptAutomaticallyRetry"));
        o.add("QueueDefinitionEnforceUniqueReference", q.get("EnforceUniqueReference"));
        o.add("QueueDefinitionMaxNumberOfRetries", q.get("MaxNumberOfRetries"));
        o.add("ProcessScheduleId", q.get("ProcessScheduleId"));
        JsonObject release = q.has("ReleaseId") && !q.get("ReleaseId").isJsonNull() ? store.find("Releases", str(q, "ReleaseId")) : null;
        o.add("ReleaseName", release == null ? JsonNull.INSTANCE : release.get("Name"));
        o.addProperty("ItemsToProcess", c[0]);
        o.addProperty("ItemsInProgress", c[1]);
        o.addProperty("SuccessfulTransactionsNo", c[2]);
        o.addProperty("ApplicationExceptionsNo", c[3]);
        o.addProperty("BusinessExceptionsNo", c[4]);
        o.addProperty("TotalNumberOfTransactions", c[2] + c[3] + c[4]);
        o.addProperty("LastProcessed", last);
        // Every processing time is 0 here, whereas a real server reports the time the queue's
        // items took.
        o.addProperty("ProcessingMeanTime", 0);
        o.addProperty("SuccessfulTransactionsProcessingTime", 0);
        o.addProperty("ApplicationExceptionsProcessingTime", 0);
        o.addProperty("BusinessExceptionsProcessingTime", 0);
        return o;
    }

    /** One record a day for the last daysNo days, counting the items that ended that day. */
    private Res processingRecords(Req r, int days, String queueId) {
        List<JsonObject> rows = new ArrayList<>();
        Instant today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC);
        for (int d = days - 1; d >= 0; d--) {
            String from = today.minus(d, ChronoUnit.DAYS).toString(), to = today.minus(d - 1, ChronoUnit.DAYS).toString();
            int ok = 0, app = 0, biz = 0, pending = 0, busy = 0;
            for (JsonObject item : store.set("QueueItems")) {
                if (!queueId.equals("0") && !queueId.equals(str(item, "QueueDefinitionId"))) continue;
                String status = String.valueOf(str(item, "Status")), end = str(item, "EndProcessing");
                if (status.equals("New")) pending++;
                if (status.equals("InProgress")) busy++;
                if (end == null || end.compareTo(from) < 0 || end.compareTo(to) >= 0) continue;
                if (status.equals("Successful")) ok++;
                if (status.equals("Failed")) {
                    if ("BusinessException".equals(str(item, "ProcessingExceptionType"))) biz++;
                    else app++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", rows.size() + 1);
            o.addProperty("QueueDefinitionId", Integer.parseInt(queueId));
            o.addProperty("ReportType", "Day");
            o.addProperty("ProcessingTime", from);
            o.addProperty("NumberOfSuccessfulTransactions", ok);
            o.addProperty("NumberOfApplicationExceptions", app);
            o.addProperty("NumberOfBusinessExceptions", biz);
            o.addProperty("NumberOfRemainingTransactions", pending);
            o.addProperty("NumberOfInProgressTransactions", busy);
            o.addProperty("NumberOfRetriedItems", 0);
            o.addProperty("TotalNumberOfTransactions", ok + app + biz);
            o.addProperty("SuccessfulTransactionsProcessingTime", 0);
            o.addProperty("ApplicationExceptionsProcessingTime", 0);
            o.addProperty("BusinessExceptionsProcessingTime", 0);
            o.addProperty("TenantId", 1);
            rows.add(o);
        }
        return Res.ok(store.page("QueueProcessingRecords", rows, r, row -> true));
    }

    // ---- schedules ----

    /** Copies a ScheduleJobRequest onto a schedule, filling the names the list shows. */
    private void scheduleFromRequest(JsonObject schedule, JsonObject request) {
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (!e.getKey().equals("ExecutorRobots") && !e.getKey().equals("Id")) schedule.add(e.getKey(), e.getValue());
        }
        JsonArray robotIds = new JsonArray();
        if (request.has("ExecutorRobots") && request.get("ExecutorRobots").isJsonArray()) {
            request.getAsJsonArray("ExecutorRobots").forEach(e -> robotIds.add(e.isJsonObject() ? e.getAsJsonObject().get("Id") : e));
        }
        schedule.add("_RobotIds", robotIds);
        JsonObject release = store.find("Releases", str(schedule, "ReleaseId"));
        if (release != null) {
            schedule.add("ReleaseName", release.get("Name"));
            schedule.add("ReleaseKey", release.get("Key"));
            schedule.add("PackageName", release.get("ProcessKey"));
            schedule.add("EnvironmentName", release.get("EnvironmentName"));
            schedule.add("EnvironmentId", release.get("EnvironmentId"));
            if (release.has("_FolderId")) schedule.add("_FolderId", release.get("_FolderId"));
        }
        JsonObject calendar = schedule.has("CalendarId") && !schedule.get("CalendarId").isJsonNull()
                ? store.find("Calendars", str(schedule, "CalendarId")) : null;
        schedule.add("CalendarName", calendar == null ? JsonNull.INSTANCE : calendar.get("Name"));
    }

    // ---- tasks ----

    private JsonObject taskUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"Name", "Surname", "UserName", "EmailAddress", "Id"}) o.add(k, u.get(k));
        return o;
    }

    private Res assignTasks(JsonArray assignments, String kind, JsonObject actor) {
        JsonArray errors = new JsonArray();
        for (JsonElement e : assignments) {
            JsonObject a = e.getAsJsonObject();
            JsonObject task = store.find("Tasks", str(a, "TaskId"));
            JsonObject assignee = store.find("Users", str(a, "UserId"));
            String problem = task == null ? "Task does not exist" : assignee == null ? "User does not exist"
                    : task.get("IsCompleted").getAsBoolean() ? "Task is already completed" : null;
            if (problem != null) {
                JsonObject err = new JsonObject();
                err.add("TaskId", a.get("TaskId"));
                err.add("UserId", a.get("UserId"));
                err.addProperty("ErrorCode", 2400);
                err.addProperty("ErrorMessage", problem);
                errors.add(err);
                continue;
            }
            task.addProperty("Status", "Pending");
            task.add("AssignedToUser", taskUser(assignee));
            activity(task, kind, actor, assignee.get("Id"));
        }
        JsonObject o = new JsonObject();
        o.add("value", errors);
        return Res.ok(o);
    }

    private Res taskBatch(JsonObject body, JsonObject user, java.util.function.Consumer<JsonObject> change) {
        JsonArray errors = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("taskIds")) {
            JsonObject task = store.find("Tasks", id.getAsString());
            if (task != null) {
                change.accept(task);
                continue;
            }
            JsonObject err = new JsonObject();
            err.add("TaskId", id);
            err.add("UserId", user.get("Id"));
            err.addProperty("ErrorCode", 2404);
            err.addProperty("ErrorMessage", "Task does not exist");
            err.add("UserNameOrEmail", user.get("UserName"));
            errors.add(err);
        }
        JsonObject o = new JsonObject();
        o.add("value", errors);
        return Res.ok(o);
    }

    private void activity(JsonObject task, String type, JsonObject user, JsonElement target) {
        JsonObject a = new JsonObject();
        a.add("TaskId", task.get("Id"));
        a.addProperty("ActivityType", type);
        a.add("UserId", user.get("Id"));
        a.add("TargetUserId", target == null ? JsonNull.INSTANCE : target);
        a.addProperty("CreationTime", Store.now());
        store.insert("TaskActivities", a);
    }

    private Res forms(Req r, String route, JsonObject user) {
        JsonObject body = r.method.equals("GET") ? new JsonObject() : r.json();
        String taskId = r.method.equals("GET") ? r.param("taskId") : str(body, "taskId");
        JsonObject task = store.find("Tasks", taskId);
        if (task == null) return Res.error(404, "Task does not exist");
        JsonObject form = null;
        for (JsonObject f : store.set("TaskForms")) if (taskId.equals(str(f, "id"))) form = f;
        if (form == null && route.startsWith("forms/")) return Res.error(404, "Task has no form");
        switch (route) {
            case "forms/TaskForms/GetTaskFormById": {
                JsonObject o = form.deepCopy();
                JsonArray statuses = store.seed.getAsJsonObject("enums").getAsJsonArray("Tasks.Status");
                for (int i = 0; i < statuses.size(); i++) if (statuses.get(i).getAsString().equals(str(task, "Status"))) o.addProperty("status", i);
                o.add("assignedToUserId", task.get("AssignedToUser").isJsonObject() ? task.getAsJsonObject("AssignedToUser").get("Id") : JsonNull.INSTANCE);
                o.add("organizationUnitId", task.get("OrganizationUnitId"));
                return Res.ok(o);
            }
            case "forms/TaskForms/SaveTaskData":
                form.add("data", body.get("data"));
                activity(task, "Saved", user, null);
                return Res.empty(200);
            case "forms/TaskForms/SaveAndReassignTask": {
                JsonObject assignee = store.find("Users", str(body, "userId"));
                if (assignee == null) return Res.error(404, "User does not exist");
                if (body.has("saveData") && body.get("saveData").getAsBoolean()) form.add("data", body.get("data"));
                task.addProperty("Status", "Pending");
                task.add("AssignedToUser", taskUser(assignee));
                activity(task, "Forwarded", user, assignee.get("Id"));
                if (body.has("noteText") && !body.get("noteText").isJsonNull()) {
                    JsonObject note = new JsonObject();
                    note.add("TaskId", task.get("Id"));
                    note.add("Text", body.get("noteText"));
                    note.addProperty("CreationTime", Store.now());
                    note.add("CreatorUserId", user.get("Id"));
                    note.add("CreatorUser", taskUser(user));
                    note.addProperty("Key", UUID.randomUUID().toString());
                    note.add("OrganizationUnitId", task.get("OrganizationUnitId"));
                    note.addProperty("TenantId", 1);
                    store.insert("TaskNotes", note);
                }
                return Res.empty(200);
            }
            case "forms/TaskForms/CompleteTask":
            case "tasks/GenericTasks/CompleteTask":
                if (task.get("IsCompleted").getAsBoolean()) return Res.error(400, "Task is already completed");
                if (form != null && body.has("data")) form.add("data", body.get("data"));
                if (form != null) form.add("action", body.get("action"));
                task.addProperty("Status", "Completed");
                task.addProperty("IsCompleted", true);
                activity(task, "Completed", user, null);
                for (JsonObject t : store.set("JobTriggers")) if ("Task".equals(str(t, "TriggerType")) && taskId.equals(str(t, "ItemId"))) t.addProperty("Status", "Fired");
                return Res.empty(204);
            default: return Res.error(404, "No such endpoint: " + route);
        }
    }

    // ---- bucket files (the storage that GetWriteUri/GetReadUri point at) ----

    private Res file(Req r, String key) {
        synchronized (files) {
            switch (r.method) {
                case "PUT": case "POST": case "PATCH":
                    // Uploaded files stay in this map only while the server runs, and a later
                    // upload to the same bucket and path replaces the earlier one; real bucket
                    // storage keeps files across restarts.
                    files.put(key, r.body);
                    return Res.empty(201);
                case "GET": {
                    byte[] data = files.get(key);
                    return data == null ? Res.error(404, "File does not exist") : new Res(200, "application/octet-stream", data);
                }
                default: return Res.error(405, "Not allowed");
            }
        }
    }
}
