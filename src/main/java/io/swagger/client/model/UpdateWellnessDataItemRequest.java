package io.swagger.client.model;

/**
 * UpdateWellnessDataItemRequest: InEarBBT/data item model named by JsonUtil; the app reads none of its members.
 */
public class UpdateWellnessDataItemRequest {
}
