<%@ page isELIgnored="true" %>
<html>
<head>
<title>Example</title>
<script type="text/javascript">
// availableAssigned's buttons pass both boxes; each moves the selected options across.
function moveSelected(fromBox, toBox) {
	for (var i = 0; i < fromBox.options.length; ) {
		if (fromBox.options[i].selected) {
			fromBox.options[i].selected = false;
			toBox.appendChild(fromBox.options[i]);
		}
		else i++;
	}
}
function selectAvailable(availableBox, assignedBox) {
	moveSelected(availableBox, assignedBox);
}
function deselectAssigned(availableBox, assignedBox) {
	moveSelected(assignedBox, availableBox);
}
// On submit every assigned option is selected, so that all of them are sent.
function selectAllAssigned(assignedBox) {
	assignedBox.multiple = true;
	for (var i = 0; i < assignedBox.options.length; i++)
		assignedBox.options[i].selected = true;
}
</script>
</head>
<body>
