package sjw.core.monkeysphone.model;

/**
 * Terms attached to a ContractForm; the form only stores and returns it.
 */
public class ContractTerms {
}
