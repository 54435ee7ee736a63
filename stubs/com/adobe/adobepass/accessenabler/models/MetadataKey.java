// Stand-in for the Adobe Pass AccessEnabler SDK's metadata key (no registry serves the SDK): a key
// id (0 authenticated TTL, 1 authorized TTL, 2 device id, 3 user metadata) and its arguments.
package com.adobe.adobepass.accessenabler.models;

import android.util.Pair;

import java.util.ArrayList;

public class MetadataKey {
    private final int key;
    private final ArrayList<Pair<String, String>> arguments = new ArrayList<>();

    public MetadataKey(int key) { this.key = key; }

    public int getKey() { return key; }

    public void addArgument(Pair<String, String> argument) { arguments.add(argument); }

    public ArrayList<Pair<String, String>> getArguments() { return arguments; }

    public String getArgument(String name) {
        for (Pair<String, String> argument : arguments) {
            if (name.equals(argument.first)) return argument.second;
        }
        return null;
    }
}
