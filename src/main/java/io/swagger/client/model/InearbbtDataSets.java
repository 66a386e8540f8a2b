package io.swagger.client.model;

/**
 * InearbbtDataSets: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class InearbbtDataSets {
}
