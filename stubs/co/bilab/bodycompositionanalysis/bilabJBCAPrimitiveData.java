// Stands in for the native analysis engine's working record (co.bilab.bodycompositionanalysis):
// counts the readings that were checked and found plausible through it.
package co.bilab.bodycompositionanalysis;

public class bilabJBCAPrimitiveData {
    int checked;
    int valid;
}
