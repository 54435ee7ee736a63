// Stand-in for the Zendesk Support SDK's zendesk.configurations.Configuration (not served by Maven
// Central): the settings one SDK screen hands to the next.
package zendesk.configurations;

public interface Configuration {
}
