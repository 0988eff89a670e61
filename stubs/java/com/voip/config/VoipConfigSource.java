// Stand-in for the VoIP SDK's config source: the device's tuning entry (JSON with "product" and "config").
package com.voip.config;

import com.a.a.e_2;

import org.json.JSONObject;

public class VoipConfigSource extends e_2 {
    public VoipConfigSource(JSONObject json) {
        super(json);
    }
}
