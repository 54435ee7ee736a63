package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * VAST property, used to access elements defined in a {@link Extensions} node.
 *<p>
 * An element value can be accessed via the {@link #getValue()} method.
 * The property may contain an optional attribute => value tuple,
 * accessible via the method {@link #getAttributes()}.
 */
public final class VastProperty
{
    /**
     * Holds String keys and String values. Adding an existing key replaces its value.
     */
    private final Map attributes = new HashMap();
    private final String name;
    private List vastProperties = new ArrayList();
    private String value;

    /**
     * A null value is stored as "". setValue does not do this, so a later null is kept as given.
     */
    VastProperty(String name, String value)
    {
        this.name = name;
        this.value = (value != null) ? value : "";
    }

    VastProperty(String name, String value, String attrKey, String attrValue)
    {
        this(name, value);
        addAttribute(attrKey, attrValue);
    }

    void addAttribute(String key, String value)
    {
        attributes.put(key, value);
    }

    void addVastProperty(VastProperty node)
    {
        vastProperties.add(node);
    }

    /**
     * Gets an immutable map of attributes of this {@link VastProperty}
     *<p>
     * Attributes viewed on the property node on VAST XML:
     * <pre>
     * {@code <property name="propName" attr="attrVal">propVal</property>}
     * </pre>
     * @return an immutable map representing the current attributes of this {@link VastProperty}
     */
    public Map<String, String> getAttributes()
    {
        // This is a read-only view of the live map, so later addAttribute calls show through it.
        return Collections.unmodifiableMap(attributes);
    }

    public String getName() {return name;}

    /**
     * Gets the property value for this {@link VastProperty}
     * <p>
     * Value viewed on the property node on VAST XML:
     * <pre>
     * {@code <property name="propName" attr="attrVal">propVal</property>}
     * </pre>
     * @return the property value
     */
    public String getValue() {return value;}

    /**
     * Gets the VAST properties of this {@link VastProperty}
     * <p>
     * A VAST property can be specified children properties by using a child extension node under this extension node.
     * If this {@link VastProperty} has no Children properties then return empty.
     * <p>
     * Value viewed on the property node on VAST XML:
     * <pre>
     * {@code
     * <extension type="proprietary" name="extensionName">
     * <version>1.0</version>
     * <property name="parentPropName" attr="attrVal">
     *      <property name="childPropName">childPropVal</property> <== This node is childProp
     * </property>
     * </extension>
     * }
     * </pre>
     * @return the VAST properties of this {@link VastProperty}, children property if specified;
     * otherwise return empty list
     */
    public List<VastProperty> getVastProperties()
    {
        // Returns the live list rather than a read-only view, unlike getAttributes.
        return vastProperties;
    }

    void setValue(String value) {this.value = value;}

    /**
     * Gets the toString of this {@link VastProperty}
     *<p>
     * The format of toString to return has the following structure:<br/>
     * Property Name: Xxxxxxx, Value: Xxxxxxx, Attributes:{attrKey1:attrValue1 attrKey2:attrValue2 ...}<br/>.
     *<p>
     * The property Value is omitted when empty, and the Attributes when there are none.
     *
     * @return a toString of this {@link VastProperty}
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("Property Name: ").append(name);

        // TextUtils.isEmpty is true for both null and "", so either leaves out the Value part.
        if (!TextUtils.isEmpty(value))
        {
            builder.append(", Value: ").append(value);
        }

        if (attributes.size() > 0)
        {
            builder.append(", Attributes:{");

            // HashMap order is unspecified, so attribute order in the output may vary. Each pair
            // is followed by a space, including the last one before "}".
            for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet())
            {
                builder.append((String) entry.getKey()).append(":").append((String) entry.getValue());
                builder.append(" ");
            }
            builder.append("}");
        }
        return builder.toString();
    }
}
