/*
 * Renders a GeneratedProto as indented text in protobuf text format by reflection. printMessage
 * finds the message's get, has and set methods, decides which fields are set and passes each to
 * printField. printField writes one line per value, with the name turned from camelCase to
 * snake_case: lists repeat the field, maps become key/value blocks, nested messages recurse with
 * two more spaces, and strings and bytes are escaped. Unknown fields follow, named by field
 * number.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {

    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    public static void appendIndent(int i, StringBuilder sb) {
        // Spaces are copied in chunks of at most 80; 170 appends 80, 80, then 10, and zero or a
        // negative count appends nothing.
        while (i > 0) {
            int min = Math.min(80, i);
            sb.append(SPACES, 0, min);
            i -= min;
        }
    }

    public static void printField(StringBuilder sb, int i, String name, Object value) {
        String fieldName;
        // A list prints one line per element under the same name; an empty list prints nothing.
        if (value instanceof List) {
            Iterator it = ((List) value).iterator();
            while (it.hasNext()) {
                printField(sb, i, name, it.next());
            }
        } else {
            if (!(value instanceof Map)) {
                sb.append('\n');
                appendIndent(i, sb);
                // An empty name is written as is, which also keeps charAt(0) from running on it.
                if (name.isEmpty()) {
                    fieldName = name;
                } else {
                    // camelCase to snake_case
                    StringBuilder sb2 = new StringBuilder();
                    // Only the first character is lowercased without an underscore; "userName"
                    // becomes "user_name" and "URL" becomes "u_r_l".
                    sb2.append(Character.toLowerCase(name.charAt(0)));
                    for (int i2 = 1; i2 < name.length(); i2++) {
                        char ch = name.charAt(i2);
                        if (Character.isUpperCase(ch)) {
                            sb2.append("_");
                        }
                        sb2.append(Character.toLowerCase(ch));
                    }
                    fieldName = sb2.toString();
                }
                sb.append(fieldName);
                if (value instanceof String) {
                    sb.append(": \"");
                    String text = (String) value;
                    LiteralBytes byteString = ByteSequence.EMPTY;
                    // Strings are encoded as UTF-8 and escaped like bytes, inside double quotes.
                    sb.append(ScreenStatics.escapeBytes(new LiteralBytes(text.getBytes(ProtoInternal.UTF_8))));
                    sb.append('\"');
                    return;
                }
                if (value instanceof ByteSequence) {
                    sb.append(": \"");
                    sb.append(ScreenStatics.escapeBytes((ByteSequence) value));
                    sb.append('\"');
                    return;
                }
                // Nested messages open a block, print their fields two spaces deeper and close at
                // the current indent.
                if (value instanceof GeneratedProto) {
                    sb.append(" {");
                    printMessage((GeneratedProto) value, sb, i + 2);
                    sb.append("\n");
                    appendIndent(i, sb);
                    sb.append("}");
                    return;
                }
                // Any other value, such as numbers, booleans or enums, is written with its
                // toString after a colon.
                if (!(value instanceof Map.Entry)) {
                    sb.append(": ");
                    sb.append(value);
                    return;
                }
                // A map entry becomes a block with key and value lines two spaces deeper.
                sb.append(" {");
                Map.Entry entry = (Map.Entry) value;
                int i3 = i + 2;
                printField(sb, i3, "key", entry.getKey());
                printField(sb, i3, "value", entry.getValue());
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
                return;
            }
            // Each map entry is printed as its own repeated field under the map's name.
            Iterator it2 = ((Map) value).entrySet().iterator();
            while (it2.hasNext()) {
                printField(sb, i, name, (Map.Entry) it2.next());
            }
        }
    }

    // Prints the fields that are set, found through the message's generated accessors
    public static void printMessage(GeneratedProto message, StringBuilder sb, int i) {
        // Only non-static methods with names of three or more chars are considered; setter names
        // are kept at any visibility, while has and get methods must be public and take no
        // arguments.
        HashSet setters = new HashSet<>();
        HashMap hasMethods = new HashMap<>();
        // A TreeMap of getters makes fields print in alphabetical order of getter name.
        TreeMap getters = new TreeMap<>();
        for (Method method : message.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                String name = method.getName();
                if (name.startsWith("set")) {
                    setters.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hasMethods.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) getters.entrySet()) {
            String suffix = ((String) entry.getKey()).substring(3);
            // List getters print under the name without "List", e.g. getTagsList prints as "tags";
            // "OrBuilderList" views and a bare getList are excluded, and a getter whose return
            // type is not List falls through to the checks below.
            if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && !suffix.equals("List")) {
                Method listGetter = (Method) entry.getValue();
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    printField(sb, i, suffix.substring(0, suffix.length() - 4), GeneratedProto.invokeOrThrow(listGetter, message));
                    continue;
                }
            }
            // Map getters print without "Map", e.g. getLabelsMap as "labels", but only if public,
            // not deprecated and declared to return Map.
            if (suffix.endsWith("Map") && !suffix.equals("Map")) {
                Method mapGetter = (Method) entry.getValue();
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    printField(sb, i, suffix.substring(0, suffix.length() - 3), GeneratedProto.invokeOrThrow(mapGetter, message));
                    continue;
                }
            }
            // A getter is printed only if a matching setter exists, and getXBytes is skipped when
            // getX also exists, so a string field prints once.
            if (!setters.contains("set".concat(suffix))
                    || suffix.endsWith("Bytes") && getters.containsKey("get".concat(suffix.substring(0, suffix.length() - 5)))) {
                continue;
            }
            Method getter = (Method) entry.getValue();
            Method hasMethod = (Method) hasMethods.get("has".concat(suffix));
            if (getter != null) {
                Object value = GeneratedProto.invokeOrThrow(getter, message);
                boolean isSet;
                // Without a has method, a field counts as set when it differs from its type's
                // default: false, 0, a float or double with non-zero raw bits (so -0.0 counts as
                // set), "", empty bytes, the default instance, or enum ordinal 0. Any other type,
                // such as Long, always counts as set.
                if (hasMethod == null) {
                    boolean isDefault;
                    if (value instanceof Boolean) {
                        isDefault = !(Boolean) value;
                    } else if (value instanceof Integer) {
                        isDefault = ((Integer) value).intValue() == 0;
                    } else if (value instanceof Float) {
                        isDefault = Float.floatToRawIntBits(((Float) value).floatValue()) == 0;
                    } else if (value instanceof Double) {
                        isDefault = Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0L;
                    } else if (value instanceof String) {
                        isDefault = value.equals("");
                    } else if (value instanceof ByteSequence) {
                        isDefault = value.equals(ByteSequence.EMPTY);
                    } else if (value instanceof ProtoModel) {
                        isDefault = value == ((ProtoModel) value).getDefaultInstance();
                    } else if (value instanceof Enum) {
                        isDefault = ((Enum) value).ordinal() == 0;
                    } else {
                        isDefault = false;
                    }
                    isSet = !isDefault;
                } else {
                    isSet = (Boolean) GeneratedProto.invokeOrThrow(hasMethod, message);
                }
                if (isSet) {
                    printField(sb, i, suffix, value);
                }
            }
        }
        UnknownFieldStore unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int index = 0; index < unknownFields.count; index++) {
                // The tag's low three bits are the wire type, so shifting by 3 leaves the field
                // number; tag 26 prints as field 3.
                printField(sb, i, String.valueOf(unknownFields.tags[index] >>> 3), unknownFields.values[index]);
            }
        }
    }
}
