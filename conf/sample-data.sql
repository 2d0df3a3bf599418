-- A few sample rows for conf/dm-example.xml: one management device, two firewalls, five rules.
INSERT INTO ManagementDeviceDetails VALUES (1, 'fw-manager', 'Linux', 'Example', 'https://localhost:8443', 0);
INSERT INTO ManagedFirewallDevices VALUES
    (1, 1, 'edge-fw', 'Example', '127.0.0.1', 'Edge firewall', 'Standard', 'uuid-edge'),
    (2, 1, 'core-fw', 'Example', '127.0.0.2', 'Core firewall', 'Standard', 'uuid-core');
INSERT INTO FirewallRuleRecords VALUES
    (1, 1, 0, 'allow-web'), (2, 1, 0, 'allow-dns'), (3, 2, 0, 'deny-all'),
    (4, 2, 0, 'allow-ssh'), (5, 1, 0, 'allow-mail');
