// Stand-in for the mediation SDK's com.velrilio.sdk.models.ADStrategy: one waterfall entry the
// host's server sends (network, ids, experiment, bidding, price); a run fills the public fields.
// hb is the bidding type the adapters read: 1 = the network bids on the client.
package com.velrilio.sdk.models;

public class ADStrategy {

    public String name, appId, placement_id, rule_id, currency, subType, ecpm;
    public int channel_id, element_id, strategy_id, ab_flag, experiment_id, sub_experiment_id, hb;

    public String getName() { return name; }
    public String getAppId() { return appId; }
    public String getPlacement_id() { return placement_id; }
    public String getRule_id() { return rule_id; }
    public String getCurrency() { return currency; }
    public String getSubType() { return subType; }
    public String getEcpm() { return ecpm; }
    public int getChannel_id() { return channel_id; }
    public int getElement_id() { return element_id; }
    public int getStrategy_id() { return strategy_id; }
    public int getAb_flag() { return ab_flag; }
    public int getExperiment_id() { return experiment_id; }
    public int getSub_experiment_id() { return sub_experiment_id; }
    public int getHb() { return hb; }
}
