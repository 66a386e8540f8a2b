/*
 * An empty class whose only content is the Serializable interface.
 */
package com.telrorio.bca.model.datamodel;

import java.io.Serializable;

public class SerializableData implements Serializable {
}
