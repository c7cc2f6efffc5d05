// Stand-in for the app's backend database, kept in memory: the entity sets read from the seed file,
// the issued tokens, and the OData query options ($filter, $orderby, $top, $skip) that the app sends.
package com.talsavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    final JsonObject seed;
    final Map<String, List<JsonObject>> sets = new HashMap<>();
    /** Bearer token -> user; expiry in epoch millis. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Long> expiry = new HashMap<>();
    private int nextId = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sets").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            sets.put(e.getKey(), rows);
        }
    }

    synchronized List<JsonObject> set(String name) {
        return sets.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized JsonObject find(String set, Object id) {
        String key = String.valueOf(id);
        for (JsonObject row : set(set)) {
            if (key.equals(str(row, "Id")) || key.equals(str(row, "Key")) || key.equals(str(row, "Name"))) return row;
        }
        return null;
    }

    synchronized JsonObject insert(String set, JsonObject row) {
        if (!row.has("Id") || row.get("Id").isJsonNull() || row.get("Id").getAsInt() == 0) row.addProperty("Id", nextId++);
        set(set).add(row);
        return row;
    }

    synchronized int newId() {
        return nextId++;
    }

    String setting(String name) {
        return seed.getAsJsonObject("config").get(name).getAsString();
    }

    synchronized String issueToken(JsonObject user, long lifetimeSeconds) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        remember(token, user, lifetimeSeconds);
        return token;
    }

    synchronized void remember(String token, JsonObject user, long lifetimeSeconds) {
        tokens.put(token, user);
        expiry.put(token, System.currentTimeMillis() + lifetimeSeconds * 1000);
    }

    synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** The user an "Authorization: Bearer x" header (or a bare token) belongs to, or null when unknown or expired. */
    synchronized JsonObject user(String authorization) {
        if (authorization == null) return null;
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
        Long until = expiry.get(token);
        return until == null || until < System.currentTimeMillis() ? null : tokens.get(token);
    }

    // ---- OData query options ----

    /** The OData list body: the count after filtering, then the $skip/$top page. */
    JsonObject page(String set, List<JsonObject> rows, StubServer.Req r, Predicate<JsonObject> scope) {
        List<JsonObject> hits = new ArrayList<>();
        Predicate<JsonObject> filter = filter(set, r.param("$filter"));
        for (JsonObject row : rows) if (scope.test(row) && filter.test(row)) hits.add(row);
        String orderBy = r.param("$orderby");
        if (orderBy != null && !orderBy.isBlank()) hits.sort(orderBy(set, orderBy));
        int skip = Math.max(0, r.intParam("$skip", 0));
        int top = r.intParam("$top", Integer.MAX_VALUE);
        JsonArray value = new JsonArray();
        for (int i = skip; i < hits.size() && value.size() < top; i++) value.add(visible(hits.get(i)));
        JsonObject body = new JsonObject();
        body.addProperty("@odata.context", r.base() + "/odata/$metadata");
        // The count is added on every list, while an OData service adds @odata.count only when the
        // request asks for it with $count=true; $count is never read here.
        body.addProperty("@odata.count", hits.size());
        body.add("value", value);
        return body;
    }

    /** A copy without the bookkeeping fields (names starting with '_'). */
    static JsonObject visible(JsonObject row) {
        JsonObject copy = new JsonObject();
        row.entrySet().forEach(e -> {
            if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue());
        });
        return copy;
    }

    Comparator<JsonObject> orderBy(String set, String orderBy) {
        Comparator<JsonObject> result = null;
        for (String term : orderBy.split(",")) {
            String[] p = term.trim().split("\\s+");
            Comparator<JsonObject> c = (a, b) -> compare(rank(set, p[0], path(a, p[0])), rank(set, p[0], path(b, p[0])));
            if (p.length > 1 && p[1].equalsIgnoreCase("desc")) c = c.reversed();
            result = result == null ? c : result.thenComparing(c);
        }
        return result;
    }

    /** An enum field's member index, the number the server orders it by (Priority desc: Critical first); else the value. */
    private Object rank(String set, String field, JsonElement e) {
        JsonArray members = seed.getAsJsonObject("enums").getAsJsonArray(set + "." + field);
        int i = members == null ? -1 : memberIndex(members, value(e));
        return i < 0 ? e : (Object) (double) i;
    }

    static JsonElement path(JsonElement e, String path) {
        for (String part : path.split("/")) {
            if (e == null || !e.isJsonObject()) return JsonNull.INSTANCE;
            JsonObject o = e.getAsJsonObject();
            e = o.get(part);
            if (e == null) { // the app writes some names in another case, e.g. activityType
                for (String key : o.keySet()) if (key.equalsIgnoreCase(part)) e = o.get(key);
            }
        }
        return e == null ? JsonNull.INSTANCE : e;
    }

    static String str(JsonObject o, String path) {
        JsonElement e = path(o, path);
        return e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static int compare(Object a, Object b) {
        Object x = value(a), y = value(b);
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        if (x instanceof Double && y instanceof Double) return Double.compare((Double) x, (Double) y);
        return x.toString().compareToIgnoreCase(y.toString());
    }

    private static Object value(Object o) {
        if (o instanceof JsonElement) {
            JsonElement e = (JsonElement) o;
            if (!e.isJsonPrimitive()) return e.isJsonNull() ? null : e.toString();
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? (Object) p.getAsDouble() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
        }
        return o;
    }

    /** Parses the $filter subset the app builds: eq ne gt ge lt le, in (...), and or not, parentheses,
     * contains/startswith/endswith/tolower/toupper, and Path/any(x:...). Enum fields of the set also match by number. */
    Predicate<JsonObject> filter(String set, String text) {
        if (text == null || text.isBlank()) return row -> true;
        Parser p = new Parser(set, text);
        Expr e = p.or();
        if (p.peek() != null) throw new IllegalArgumentException("Unexpected '" + p.peek() + "' in $filter " + text);
        return row -> Boolean.TRUE.equals(e.eval(row, Map.of()));
    }

    interface Expr {
        Object eval(JsonElement row, Map<String, JsonElement> vars);
    }

    private final class Parser {
        private final List<String> tokens = new ArrayList<>();
        private int pos;
        private final String set;

        Parser(String set, String s) {
            this.set = set;
            for (int i = 0; i < s.length(); ) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder sb = new StringBuilder("'");
                    for (i++; i < s.length(); i++) {
                        if (s.charAt(i) == '\'') {
                            if (i + 1 < s.length() && s.charAt(i + 1) == '\'') sb.append(s.charAt(i++));
                            else break;
                        } else sb.append(s.charAt(i));
                    }
                    i++;
                    tokens.add(sb.toString());
                } else if ("(),:".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    int j = i;
                    String stops = Character.isDigit(c) ? "(),'" : "(),:'"; // a date literal keeps its ':'
                    while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && stops.indexOf(s.charAt(j)) < 0) j++;
                    tokens.add(s.substring(i, j));
                    i = j;
                }
            }
        }

        String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        String next() {
            if (pos >= tokens.size()) throw new IllegalArgumentException("$filter ends too early");
            return tokens.get(pos++);
        }

        void expect(String t) {
            if (!t.equals(next())) throw new IllegalArgumentException("Expected " + t + " in $filter");
        }

        Expr or() {
            Expr left = and();
            while ("or".equals(peek())) {
                next();
                Expr a = left, b = and();
                left = (row, v) -> Boolean.TRUE.equals(a.eval(row, v)) || Boolean.TRUE.equals(b.eval(row, v));
            }
            return left;
        }

        Expr and() {
            Expr left = comparison();
            while ("and".equals(peek())) {
                next();
                Expr a = left, b = comparison();
                left = (row, v) -> Boolean.TRUE.equals(a.eval(row, v)) && Boolean.TRUE.equals(b.eval(row, v));
            }
            return left;
        }

        Expr comparison() {
            if ("not".equals(peek())) {
                next();
                Expr e = comparison();
                return (row, v) -> !Boolean.TRUE.equals(e.eval(row, v));
            }
            Expr left = operand();
            String op = peek();
            if (op == null) return left;
            switch (op) {
                case "eq": case "ne": case "gt": case "ge": case "lt": case "le": {
                    next();
                    Expr right = operand();
                    String field = left instanceof Field ? ((Field) left).name : null;
                    return (row, v) -> {
                        int c = compareValues(set, field, left.eval(row, v), right.eval(row, v));
                        switch (op) {
                            case "eq": return c == 0;
                            case "ne": return c != 0;
                            case "gt": return c != Integer.MIN_VALUE && c > 0;
                            case "ge": return c != Integer.MIN_VALUE && c >= 0;
                            case "lt": return c != Integer.MIN_VALUE && c < 0;
                            default: return c != Integer.MIN_VALUE && c <= 0;
                        }
                    };
                }
                case "in": {
                    next();
                    expect("(");
                    List<Expr> items = new ArrayList<>();
                    while (!")".equals(peek())) {
                        items.add(operand());
                        if (",".equals(peek())) next();
                    }
                    next();
                    String field = left instanceof Field ? ((Field) left).name : null;
                    return (row, v) -> items.stream().anyMatch(i -> compareValues(set, field, left.eval(row, v), i.eval(row, v)) == 0);
                }
                // Operators that OData also defines after an operand, such as add, sub, mul, div,
                // mod or has, end up here: the operand alone is returned, and Store.filter then
                // throws on the leftover token, so such a filter gets a 400 response instead of
                // being evaluated.
                default:
                    return left;
            }
        }

        Expr operand() {
            String t = next();
            if (t.equals("(")) {
                Expr e = or();
                expect(")");
                return e;
            }
            if (t.startsWith("'")) {
                String s = t.substring(1);
                return (row, v) -> s;
            }
            if (t.equals("null")) return (row, v) -> null;
            if (t.equals("true") || t.equals("false")) {
                Boolean b = Boolean.valueOf(t);
                return (row, v) -> b;
            }
            if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-' || t.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}")) { // a Guid literal
                Object n = literal(t);
                return (row, v) -> n;
            }
            if ("(".equals(peek())) {
                next();
                if (t.endsWith("/any") || t.endsWith("/all")) {
                    String collection = t.substring(0, t.length() - 4);
                    String var = next();
                    expect(":");
                    Expr body = or();
                    expect(")");
                    boolean any = t.endsWith("/any");
                    return (row, v) -> {
                        JsonElement c = resolve(row, v, collection);
                        List<JsonElement> items = new ArrayList<>();
                        if (c.isJsonArray()) c.getAsJsonArray().forEach(items::add);
                        else if (!c.isJsonNull()) items.add(c);
                        Predicate<JsonElement> test = item -> {
                            Map<String, JsonElement> scope = new HashMap<>(v);
                            scope.put(var, item);
                            return Boolean.TRUE.equals(body.eval(row, scope));
                        };
                        return any ? items.stream().anyMatch(test) : items.stream().allMatch(test);
                    };
                }
                List<Expr> args = new ArrayList<>();
                while (!")".equals(peek())) {
                    args.add(or());
                    if (",".equals(peek())) next();
                }
                next();
                return function(t.toLowerCase(Locale.ROOT), args);
            }
            return new Field(t);
        }

        Expr function(String name, List<Expr> args) {
            return (row, v) -> {
                String a = text(args.get(0).eval(row, v));
                String b = args.size() > 1 ? text(args.get(1).eval(row, v)) : null;
                switch (name) {
                    case "contains": return a != null && b != null && a.toLowerCase(Locale.ROOT).contains(b.toLowerCase(Locale.ROOT));
                    case "startswith": return a != null && b != null && a.toLowerCase(Locale.ROOT).startsWith(b.toLowerCase(Locale.ROOT));
                    case "endswith": return a != null && b != null && a.toLowerCase(Locale.ROOT).endsWith(b.toLowerCase(Locale.ROOT));
                    case "tolower": return a == null ? null : a.toLowerCase(Locale.ROOT);
                    case "toupper": return a == null ? null : a.toUpperCase(Locale.ROOT);
                    // OData defines more functions, such as length, indexof, substring, concat and
                    // year, which a real service evaluates; here each of them throws once a row is
                    // tested, and StubServer.serve answers with 400.
                    default: throw new IllegalArgumentException("Unsupported $filter function " + name);
                }
            };
        }
    }

    private static final class Field implements Expr {
        final String name;

        Field(String name) {
            this.name = name;
        }

        @Override
        public Object eval(JsonElement row, Map<String, JsonElement> vars) {
            return value(resolve(row, vars, name));
        }
    }

    private static JsonElement resolve(JsonElement row, Map<String, JsonElement> vars, String path) {
        int slash = path.indexOf('/');
        String head = slash < 0 ? path : path.substring(0, slash);
        if (vars.containsKey(head)) return slash < 0 ? vars.get(head) : path(vars.get(head), path.substring(slash + 1));
        return path(row, path);
    }

    private static Object literal(String t) {
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return t; // a date/time literal such as 2024-01-01T00:00:00Z compares as text
        }
    }

    private static String text(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : o.toString();
    }

    /** 0 when equal; MIN_VALUE when not comparable (a null against a value). Enum fields (seed "enums", keyed
     * "Set.Field": Jobs and robot sessions each have their own State; a navigation path by the path joined, "Robot/Type" by
     * "RobotType") accept the member's number, as in "State eq '4'". */
    private int compareValues(String set, String field, Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : Integer.MIN_VALUE;
        if (field != null) {
            String leaf = field.substring(field.lastIndexOf('/') + 1);
            JsonArray members = seed.getAsJsonObject("enums").getAsJsonArray(set + "." + leaf);
            if (members == null) members = seed.getAsJsonObject("enums").getAsJsonArray(field.replace("/", ""));
            if (members != null) {
                a = enumName(members, a);
                b = enumName(members, b);
                // Members compare by their order (Severity ge 'Error' holds for Fatal), as the server's numbers do.
                int ia = memberIndex(members, a), ib = memberIndex(members, b);
                if (ia >= 0 && ib >= 0) return Integer.compare(ia, ib);
            }
        }
        if (a instanceof Double && b instanceof String) b = literal((String) b);
        if (b instanceof Double && a instanceof String) a = literal((String) a);
        if (a instanceof Double && b instanceof Double) return Double.compare((Double) a, (Double) b);
        if (a instanceof Boolean || b instanceof Boolean) return Objects.equals(text(a), text(b)) ? 0 : 1;
        return text(a).compareToIgnoreCase(text(b));
    }

    private static int memberIndex(JsonArray members, Object v) {
        for (int i = 0; i < members.size(); i++) if (members.get(i).getAsString().equalsIgnoreCase(text(v))) return i;
        return -1;
    }

    private static Object enumName(JsonArray members, Object v) {
        String s = text(v);
        if (s != null && s.matches("\\d+") && Integer.parseInt(s) < members.size()) return members.get(Integer.parseInt(s)).getAsString();
        return s;
    }

    static String now() {
        return Instant.now().toString();
    }
}
