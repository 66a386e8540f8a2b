package io.swagger.client.model;

/**
 * InearbbtReport: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class InearbbtReport {
}
